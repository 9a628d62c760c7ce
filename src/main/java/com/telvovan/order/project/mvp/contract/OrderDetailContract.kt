/*
 * Declares the detail pair: a request by ticketId, and a view callback that takes a possibly null
 * OrderDetailBean.
 */
package com.telvovan.order.project.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView
import com.telvovan.order.project.bean.OrderDetailBean

class OrderDetailContract {
    interface IOrderDetailPresenter {
        fun getOrderDetail(ticketId:Int)
    }

    interface IOrderDetailView : IBaseView {
        fun getOrderDetailSucess(data:OrderDetailBean?)
    }
}
