/*
 * Sends extra images and a remark for a ticket through OrderModel and mirrors the request on the
 * view. The observer shows loading when it starts, restores content whichever way the call ends,
 * and is handed to addDisposable after the request has been started.
 */
package com.telvovan.order.project.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.order.project.mvp.OrderModel
import com.telvovan.order.project.mvp.contract.SubmitOrderExtraContract

class SubmitOrderExtraPresenter :BasePresenter<SubmitOrderExtraContract.ISubmitOrderExtraView>(),SubmitOrderExtraContract.ISubmitOrderExtraPresenter {

    private val mOrderModel = OrderModel()

    override fun submitOrderExtra(
        ticketId: Int,
        attachedImg: List<String>,
        attachedRemark: String
    ) {
        val extraObserver = object :BaseObserver<Any>(){
            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: Any?) {
                view.showContent()
                view.submitOrderExtraSuc()
            }

            override fun fail(e: CustomException) {
                // A failure only clears the loading state. The view gets no failure callback, so
                // submitOrderExtraSuc is its only sign that the submit completed.
                view.showContent()
            }

        }
        mOrderModel.submitOrderExtra(ticketId,attachedImg,attachedRemark,extraObserver)

        addDisposable(extraObserver)
    }
}
