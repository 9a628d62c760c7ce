/*
 * Register contract: the presenter takes a phone number, a code and an integer area id. The view
 * only has a success callback.
 */
package com.telvovan.common.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

class RegisterContract {

    interface IRegisterView : IBaseView {

        fun registerSucess()

    }

    interface IRegisterPresenter {
        fun register(phoneNum: String, phoneIDCode: String, areaId: Int)
    }
}
