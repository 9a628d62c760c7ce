/*
 * SMS code contract: sendCode takes a phone string and an integer code type, and the view gets
 * senCodeSuc on success.
 */
package com.telvovan.common.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

class SmsCodeContract {

    interface ISmsCodeView : IBaseView {

        fun senCodeSuc()
    }

    interface ISmsCodePresenter {

        fun sendCode(phone: String, codeType: Int)
    }
}
