/*
 * Runs the hang-up request for its view. Each call builds a fresh BaseObserver, has OrderModel
 * subscribe it to the request, then passes the same observer to addDisposable. Loading is shown
 * with true on start and cleared with showContent on either outcome.
 */
package com.telvovan.order.project.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.order.project.mvp.OrderModel
import com.telvovan.order.project.mvp.contract.HangUpOrderContract

class HangUpOrderPresenter:BasePresenter<HangUpOrderContract.IHangUpOrderView>(), HangUpOrderContract.IHangUpOrderPresenter {
    private val mOrderModel = OrderModel()

    override fun hangUpOrder(ticketId: Int, exceptionMemo: Int, other: String) {
        val observer = object : BaseObserver<Any>() {
            override fun onStart() {
                view.showLoading(true)
            }
            override fun success(data: Any?) {
                view.showContent()
                view.hangUpOrderSucess()
            }
            // On failure only the loading state is cleared; hangUpOrderSucess is not called and
            // the view gets no error callback.
            override fun fail(e: CustomException) {
                view.showContent()
            }
        }
        mOrderModel.hangUpOrder(ticketId,exceptionMemo,other,observer)
        // addDisposable runs after the model call, so the observer is registered once its
        // subscription has been made.
        addDisposable(observer)
    }
}
