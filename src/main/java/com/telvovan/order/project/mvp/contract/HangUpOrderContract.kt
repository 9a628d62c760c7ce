/*
 * Declares the hang-up pair: the presenter request with its ticket, Int code and text, and the
 * view success callback.
 */
package com.telvovan.order.project.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

class HangUpOrderContract {
    interface IHangUpOrderPresenter {
        fun hangUpOrder(ticketId:Int,exceptionMemo:Int,other:String)
    }

    interface IHangUpOrderView : IBaseView {
        fun hangUpOrderSucess()
    }

}
