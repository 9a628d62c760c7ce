/*
 * Sends an arrival for a ticket to InspectOrderModel, with longitude, latitude and address as
 * strings, and reports the outcome to the bound view. Each call builds a new observer that drives
 * the view. It shows loading on start. On success it restores content and then calls
 * inspectOrderArriveSuc. On failure it only restores content, so the view gets no arrival
 * callback. The observer is handed to the model first and is then registered through
 * addDisposable.
 */
package com.telvovan.order.inspect.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.order.inspect.mvp.InspectOrderModel
import com.telvovan.order.inspect.mvp.contract.InspectOrderArriveContract

class InspectOrderArrivePresenter : BasePresenter<InspectOrderArriveContract.IInspectOrderArriveView>(), InspectOrderArriveContract.IInspectOrderArrivePresenter {
    private var mInspectOrderModel = InspectOrderModel()

    override fun inspectOrderArrive(ticketId: Int, longitude: String, latitude: String, address: String) {
        val observer: BaseObserver<Any> = object : BaseObserver<Any>() {
            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: Any?) {
                view.showContent()
                view.inspectOrderArriveSuc()
            }

            override fun fail(e: CustomException) {
                view.showContent()
            }
        }
        mInspectOrderModel.inspectArrive(ticketId, longitude, latitude, address, observer)
        addDisposable(observer)
    }

}
