/*
 * Pairs a toAuth presenter call with the view's authSucess callback.
 */
package com.telvovan.common.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

class AuthContract {

    interface IAuthView : IBaseView {

        fun authSucess()
    }

    interface IAuthPresenter {

        fun toAuth()
    }
}
