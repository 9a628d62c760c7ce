/*
 * Fetches verification status and passes the response's code, message and data straight to the
 * view. On an error it shows a toast built from CustomException, and nothing is sent to the view.
 */
package com.telvovan.common.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import cn.obsarix.common_config.util.toast

import com.telvovan.common.bean.AuthStatusBean
import com.telvovan.common.http.BaseBean
import com.telvovan.common.http.CustomException
import com.telvovan.common.mvp.contract.AuthStatusContract
import com.telvovan.common.mvp.model.CommonModel

import io.reactivex.observers.DisposableObserver

class AuthStatusPresenter : BasePresenter<AuthStatusContract.IAuthStatusView>(), AuthStatusContract.IAuthStatusPresenter {

    private val mCommonModel = CommonModel()

    override fun getAuthStatus() {

        val observer = object : DisposableObserver<BaseBean<AuthStatusBean>>() {
            override fun onNext(t: BaseBean<AuthStatusBean>) {
                // code is asserted non-null, so a response without a code throws inside onNext.
                view.getAuthStatusSucess(t.code!!, t.message, t.data)
            }

            override fun onError(e: Throwable) {
                toast(this,CustomException(e).msg)
            }

            override fun onComplete() {

            }

        }

        mCommonModel.getAuthStatus(observer)

        // Registered with the presenter so the request can be disposed later.
        addDisposable(observer)
    }

}
