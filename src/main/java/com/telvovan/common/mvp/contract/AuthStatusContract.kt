/*
 * Auth status contract: getAuthStatus takes no arguments. The view receives a result code, an
 * optional message and optional AuthStatusBean data.
 */
package com.telvovan.common.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView
import com.telvovan.common.bean.AuthStatusBean

class AuthStatusContract {

    interface IAuthStatusView : IBaseView {

        fun getAuthStatusSucess(code: Int, message: String?, data: AuthStatusBean?)
    }

    interface IAuthStatusPresenter {

        fun getAuthStatus()
    }
}
