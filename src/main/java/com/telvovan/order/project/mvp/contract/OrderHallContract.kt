/*
 * Declares the hall pair: a parameterless request and a view callback that takes a nullable
 * OrderHallBean.
 */
package com.telvovan.order.project.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView
import com.telvovan.order.project.bean.OrderHallBean

class OrderHallContract {
    interface IOrderHallPresenter {
        fun orderHall()
    }

    interface IOrderHallView : IBaseView {
        fun orderHallSuc(data:OrderHallBean?)
    }
}
