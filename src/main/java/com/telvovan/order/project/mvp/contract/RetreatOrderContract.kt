/*
 * Declares the retreat pair: a request with ticket, Int cause and text, and its view success
 * callback.
 */
package com.telvovan.order.project.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

class RetreatOrderContract {
    interface IRetreatOrderPresenter {
        fun retreatOrder(ticketId:Int,cancelCause:Int,other:String)
    }

    interface IRetreatOrderView : IBaseView {
        fun retreatOrderSucess()
    }
}
