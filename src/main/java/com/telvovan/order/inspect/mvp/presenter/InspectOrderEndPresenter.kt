/*
 * Ends an inspection ticket by sending its id and a list of check results to InspectOrderModel.
 * The list is typed List<*>, so elements of any type pass to the model unchecked. A per-call
 * observer shows loading on start. It restores content on both success and failure, and calls
 * inspectOrderEndSuc only on success.
 */
package com.telvovan.order.inspect.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.order.inspect.mvp.InspectOrderModel
import com.telvovan.order.inspect.mvp.contract.InspectOrderEndContract

class InspectOrderEndPresenter : BasePresenter<InspectOrderEndContract.IInspectOrderEndView>(), InspectOrderEndContract.IInspectOrderEndPresenter {
    private var mInspectOrderModel = InspectOrderModel()

    override fun inspectOrderEnd(ticketId: Int, checkResult: List<*>) {
        val observer: BaseObserver<Any> = object : BaseObserver<Any>() {
            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: Any?) {
                view.showContent()
                view.inspectOrderEndSuc()
            }

            override fun fail(e: CustomException) {
                view.showContent()
            }
        }
        mInspectOrderModel.inspectOrderEnd(ticketId, checkResult, observer)
        addDisposable(observer)
    }

}
