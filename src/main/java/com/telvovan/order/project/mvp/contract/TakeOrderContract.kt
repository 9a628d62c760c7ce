/*
 * Declares the take-order pair: a request with ticket and Long visit time, and its callback.
 */
package com.telvovan.order.project.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

class TakeOrderContract {
    interface ITakeOrderPresenter {
        fun takeOrder(ticketId:Int,visitTime:Long )
    }

    interface ITakeOrderView : IBaseView {
        fun takeOrderSucess()
    }

}
