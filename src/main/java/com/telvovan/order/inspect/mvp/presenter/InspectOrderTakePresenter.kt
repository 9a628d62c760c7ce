/*
 * Takes an inspection order by checkId with a visit time given as a Long, sent through
 * InspectOrderModel.inspectTake. The per-call observer shows loading with true on start. On
 * success it restores content and calls inspectOrderTakeSuc. On failure it restores content
 * without any take callback. The model is held in a field created with the presenter and is used
 * by every call.
 */
package com.telvovan.order.inspect.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.order.inspect.mvp.InspectOrderModel
import com.telvovan.order.inspect.mvp.contract.InspectOrderTakeContract

class InspectOrderTakePresenter : BasePresenter<InspectOrderTakeContract.IInspectOrderTakeView>(), InspectOrderTakeContract.IInspectOrderTakePresenter {
    private var mInspectOrderModel = InspectOrderModel()

    override fun inspectOrderTake(checkId: Int, visitTime: Long) {
        val observer: BaseObserver<Any> = object : BaseObserver<Any>() {
            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: Any?) {
                view.showContent()
                view.inspectOrderTakeSuc()
            }

            override fun fail(e: CustomException) {
                view.showContent()
            }
        }
        mInspectOrderModel.inspectTake(checkId, visitTime, observer)
        addDisposable(observer)
    }

}
