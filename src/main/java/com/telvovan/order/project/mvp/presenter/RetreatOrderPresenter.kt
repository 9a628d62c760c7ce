/*
 * Sends the retreat request for its view. Each call builds a new BaseObserver, has
 * OrderModel.retreatOrder subscribe it with ticketId, cause code and text, then registers it with
 * addDisposable. Loading is shown with true on start and cleared with showContent on both
 * outcomes.
 */
package com.telvovan.order.project.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.order.project.mvp.OrderModel
import com.telvovan.order.project.mvp.contract.RetreatOrderContract

class RetreatOrderPresenter:BasePresenter<RetreatOrderContract.IRetreatOrderView>(), RetreatOrderContract.IRetreatOrderPresenter {
    private val mOrderModel = OrderModel()

    override fun retreatOrder(ticketId: Int,cancelCause: Int,other: String) {
        val observer = object : BaseObserver<Any>() {
            override fun onStart() {
                view.showLoading(true)
            }
            // retreatOrderSucess runs only after a successful response, once loading is cleared.
            override fun success(data: Any?) {
                view.showContent()
                view.retreatOrderSucess()
            }
            // Failure only clears loading; the view gets no error callback.
            override fun fail(e: CustomException) {
                view.showContent()
            }
        }
        mOrderModel.retreatOrder(ticketId,cancelCause,other,observer)
        addDisposable(observer)
    }
}
