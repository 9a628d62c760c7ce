/*
 * Visitor login contract: visitorLogin takes no arguments, and the view receives a nullable
 * LoginBean on success.
 */
package com.telvovan.common.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView
import com.telvovan.common.bean.LoginBean

class VisitorLoginContract {

    interface IVisitorLoginPresenter {

        fun visitorLogin()
    }

    interface IVisitorLoginView : IBaseView {

        fun visitorLoginSucess(data: LoginBean?)
    }
}
