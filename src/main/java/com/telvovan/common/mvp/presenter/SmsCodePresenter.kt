/*
 * Asks the server to send an SMS verification code for a phone number and code type, showing
 * loading until the request answers and telling the view only when it succeeds.
 */
package com.telvovan.common.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter

import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.common.mvp.contract.SmsCodeContract
import com.telvovan.common.mvp.model.CommonModel

class SmsCodePresenter : BasePresenter<SmsCodeContract.ISmsCodeView>(), SmsCodeContract.ISmsCodePresenter {
    private var mCommonModel = CommonModel()
    override fun sendCode(phone: String, codeType: Int) {
        val observer = object : BaseObserver<Any>() {
            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: Any?) {
                view.showContent()
                view.senCodeSuc()
            }

            override fun fail(e: CustomException) {
                // The base observer's failure handling runs first; the view then leaves loading
                // without a success callback.
                super.fail(e)
                view.showContent()
            }
        }
        mCommonModel.getSmsCode(phone, codeType, observer)
        addDisposable(observer)
    }
}
