/*
 * Searches the order list for its view. searchOrderList builds a new observer, has OrderModel
 * subscribe it with all seven values in order, then registers it with addDisposable. getOrderList
 * is a shorter entry point that reuses searchOrderList. Loading starts with showLoading = true and
 * success hands the possibly null bean to getOrderListSucess.
 */
package com.telvovan.order.project.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.order.project.bean.OrderListBean
import com.telvovan.order.project.mvp.OrderModel
import com.telvovan.order.project.mvp.contract.OrderListContract

class OrderListPresenter:BasePresenter<OrderListContract.IOrderListView>(), OrderListContract.IOrderListPresenter {
    private val mOrderModel = OrderModel()

    override fun searchOrderList(page: Int, pageSize: Int, progress: Int, ticketTypeName: String, projectName: String, company: String, orderTime: String) {
        val observer = object : BaseObserver<OrderListBean>() {
            override fun onStart() {
                view.showLoading(showLoading = true)
            }
            override fun success(data: OrderListBean?) {
                // showContent runs first so the list callback sees the view out of loading.
                view.showContent()
                view.getOrderListSucess(data)
            }
            // Unlike the other presenters, showContent is not called here before the failure path
            // runs.
            override fun fail(e: CustomException) {
                // The screen is told of the failure, and the list view receives no callback.
                view.showError()
            }
        }
        mOrderModel.searchOrderList(page,pageSize,progress,ticketTypeName,projectName,company,orderTime,observer)
        addDisposable(observer)
    }

    /**
     * Delegates with "" for ticketTypeName, projectName, company and orderTime; getOrderList(1,
     * 20, 0) becomes searchOrderList(1, 20, 0, "", "", "", ""). It is not part of
     * IOrderListPresenter.
     */
    fun getOrderList(page:Int,pageSize:Int,progress:Int) {
        this.searchOrderList(page,pageSize,progress,"","","","")
    }
}
