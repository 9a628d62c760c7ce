/*
 * Loads one order's detail for its view. A new BaseObserver is subscribed through
 * OrderModel.getOrderDetail and then registered with addDisposable. Success forwards the bean,
 * failure switches the view to its error state.
 */
package com.telvovan.order.project.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.order.project.bean.OrderDetailBean
import com.telvovan.order.project.mvp.OrderModel
import com.telvovan.order.project.mvp.contract.OrderDetailContract

class OrderDetailPresenter :BasePresenter<OrderDetailContract.IOrderDetailView>(), OrderDetailContract.IOrderDetailPresenter {
    private val mOrderModel = OrderModel()

    override fun getOrderDetail(ticketId: Int) {
        val observer = object : BaseObserver<OrderDetailBean>() {
            override fun onStart() {
                // Unlike the other presenters here, the loading call passes showLoading = false.
                view.showLoading(showLoading = false)
            }
            override fun success(data: OrderDetailBean?) {
                view.showContent()
                // data is nullable, so the view can receive null even on success.
                view.getOrderDetailSucess(data)
            }
            // Of these presenters, only detail and list call showError; here it runs after
            // showContent.
            override fun fail(e: CustomException) {
                view.showContent()
                view.showError()
            }
        }
        mOrderModel.getOrderDetail(ticketId,observer)
        addDisposable(observer)
    }

}
