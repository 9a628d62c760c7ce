/*
 * Pairs a paged wait-settle request, filtered by a finishTime string as well as page and size,
 * with a view callback receiving a possibly null WaitSettleBean.
 */
package com.telvovan.my.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView
import com.telvovan.my.bean.WaitSettleBean

/**
 * @Description 待结算
 */
class WaitSettleContract {
    interface IWaitSettleView : IBaseView {
        fun waitSettleSuc(data: WaitSettleBean?)
    }

    interface IWaitSettlePresenter {
        fun waitSettle(page: Int, size: Int, finishTime: String)
    }
}
