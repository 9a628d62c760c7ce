/*
 * Pairs a no-argument wait-withdraw request with a view callback that receives a possibly null
 * WaitWithDraw object.
 */
package com.telvovan.my.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView
import com.telvovan.my.bean.WaitWithDraw

/**
 * @Description 待提现
 */
class WaitWithdrawContract {
    interface IWaitWithdrawView : IBaseView {
        fun waitWithdrawSuc(data: WaitWithDraw?)
    }

    interface IWaitWithdrawPresenter {
        fun waitWithdraw()
    }
}
