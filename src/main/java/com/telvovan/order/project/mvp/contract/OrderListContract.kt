/*
 * Declares the list pair: a search taking page, pageSize, progress and four string filters, and a
 * view callback that takes a nullable OrderListBean.
 */
package com.telvovan.order.project.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView
import com.telvovan.order.project.bean.OrderListBean

class OrderListContract {
    interface IOrderListPresenter {
        fun searchOrderList(page: Int,pageSize: Int,progress: Int,ticketTypeName: String,projectName: String,company: String,orderTime: String)
    }

    interface IOrderListView : IBaseView {
        fun getOrderListSucess(data:OrderListBean?)
    }
}
