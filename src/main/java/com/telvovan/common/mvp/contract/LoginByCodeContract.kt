/*
 * Login by code: the presenter takes a phone number and a code string, and the view receives a
 * nullable LoginBean on success.
 */
package com.telvovan.common.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView
import com.telvovan.common.bean.LoginBean

class LoginByCodeContract {

    interface ILoginCodeView: IBaseView {

        fun loginByCodeSucess(data: LoginBean?)
    }

    interface ILoginByCodePresenter {

        fun loginByCode(phoneNum: String, phoneIDcode: String)
    }
}
