/*
 * Loads the order hall for its view. Each call subscribes a new BaseObserver through
 * OrderModel.orderHall and registers it with addDisposable. Loading starts with true; success
 * clears it and passes the possibly null bean to orderHallSuc, failure only clears it.
 */
package com.telvovan.order.project.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.order.project.bean.OrderHallBean
import com.telvovan.order.project.mvp.OrderModel
import com.telvovan.order.project.mvp.contract.OrderHallContract

class OrderHallPresenter:BasePresenter<OrderHallContract.IOrderHallView>(), OrderHallContract.IOrderHallPresenter {
    private val mOrderModel = OrderModel()

    override fun orderHall() {
        val observer = object : BaseObserver<OrderHallBean>() {
            override fun onStart() {
                view.showLoading(true)
            }
            // The bean is forwarded as received, including null.
            override fun success(data: OrderHallBean?) {
                view.showContent()
                view.orderHallSuc(data)
            }
            // Failure leaves the view with no error callback, only showContent.
            override fun fail(e: CustomException) {
                view.showContent()
            }
        }
        mOrderModel.orderHall(observer)
        addDisposable(observer)
    }
}
