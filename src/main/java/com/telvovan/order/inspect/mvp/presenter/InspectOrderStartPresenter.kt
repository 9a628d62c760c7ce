/*
 * Starts an inspection ticket by id through InspectOrderModel and reports back to the bound view.
 * Each call builds a new observer that shows loading with true on start. On success it restores
 * content and then calls inspectOrderStartSuc. On failure it only restores content, so the view
 * learns of no start. The observer is handed to the model first and is then registered through
 * addDisposable.
 */
package com.telvovan.order.inspect.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.order.inspect.mvp.InspectOrderModel
import com.telvovan.order.inspect.mvp.contract.InspectOrderStartContract

class InspectOrderStartPresenter : BasePresenter<InspectOrderStartContract.IInspectOrderStartView>(), InspectOrderStartContract.IInspectOrderStartPresenter {
    private var mInspectOrderModel = InspectOrderModel()

    override fun inspectOrderStart(ticketId: Int) {
        val observer: BaseObserver<Any> = object : BaseObserver<Any>() {
            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: Any?) {
                view.showContent()
                view.inspectOrderStartSuc()
            }

            override fun fail(e: CustomException) {
                view.showContent()
            }
        }
        mInspectOrderModel.inspectOrderStart(ticketId, observer)
        addDisposable(observer)
    }

}
