/*
 * Runs the arrival request for its view. Each call creates a new observer, which OrderModel
 * subscribes to orderArrived and which is then handed to addDisposable. Start shows loading with
 * true, and success and failure both end with showContent.
 */
package com.telvovan.order.project.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.order.project.mvp.OrderModel
import com.telvovan.order.project.mvp.contract.OrderArrivedContract

class OrderArrivedPresenter:BasePresenter<OrderArrivedContract.IOrderArrivedView>(), OrderArrivedContract.IOrderArrivedPresenter {
    private val mOrderModel = OrderModel()

    override fun orderArrived(ticketId:Int,arriveImg:String ,longitude:String ,latitude:String) {
        val observer = object : BaseObserver<Any>() {
            override fun onStart() {
                view.showLoading(true)
            }
            // showContent comes before orderArrivedSucess, so the view is out of its loading state
            // when it handles success.
            override fun success(data: Any?) {
                view.showContent()
                view.orderArrivedSucess()
            }
            // Failure gives the view no callback beyond clearing the loading state.
            override fun fail(e: CustomException) {
                view.showContent()
            }
        }
        mOrderModel.orderArrived(ticketId,arriveImg,longitude,latitude,observer)
        addDisposable(observer)
    }
}
