/*
 * Asks OrderModel to take a ticket with a visit time and drives the view's loading and content
 * states from the outcome. The observer is handed to addDisposable once the request has been made.
 */
package com.telvovan.order.project.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.order.project.mvp.OrderModel
import com.telvovan.order.project.mvp.contract.TakeOrderContract

class TakeOrderPresenter: BasePresenter<TakeOrderContract.ITakeOrderView>(),TakeOrderContract.ITakeOrderPresenter {

    private val mOrderModel = OrderModel()

    override fun takeOrder(ticketId: Int, visitTime: Long) {
        val takeObserver = object :BaseObserver<Any>(){
            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: Any?) {
                view.showContent()
                view.takeOrderSucess()
            }

            // A failure only restores content. takeOrderSucess is called solely from success, so
            // the view hears nothing else on an error.
            override fun fail(e: CustomException) {
                view.showContent()
            }

        }
        mOrderModel.takeOrder(ticketId, visitTime,takeObserver)

        addDisposable(takeObserver)
    }
}
