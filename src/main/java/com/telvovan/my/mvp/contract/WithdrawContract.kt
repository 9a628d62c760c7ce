/*
 * Pairs a withdraw request, taking money and name both as strings, with a success callback
 * carrying no data.
 */
package com.telvovan.my.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

/**
 * @Description 提现
 */
class WithdrawContract {
    interface IWithdrawView : IBaseView {
        fun withdrawSuc()
    }

    interface IWithdrawPresenter {
        fun withdraw(money: String, name: String)
    }
}
