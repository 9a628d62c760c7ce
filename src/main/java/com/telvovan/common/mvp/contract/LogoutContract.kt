/*
 * Logout contract: the presenter takes a did string, and the view gets a no-argument success
 * callback.
 */
package com.telvovan.common.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

class LogoutContract {

    interface ILogoutView: IBaseView {

        fun logoutSucess()
    }

    interface ILogoutPresenter {

        fun logout(did: String)
    }
}
