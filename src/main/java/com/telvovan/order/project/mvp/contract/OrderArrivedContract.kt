/*
 * Declares the arrival pair: a request carrying an image string and string coordinates, and its
 * view success callback.
 */
package com.telvovan.order.project.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

class OrderArrivedContract {
    interface IOrderArrivedPresenter {
        fun orderArrived(ticketId:Int,arriveImg:String ,longitude:String ,latitude:String)
    }

    interface IOrderArrivedView : IBaseView {
        fun orderArrivedSucess()
    }

}
