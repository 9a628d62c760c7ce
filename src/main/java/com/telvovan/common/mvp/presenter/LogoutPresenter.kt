/*
 * Sends a logout request for the given did through CommonModel and tracks the observer with
 * addDisposable. Loading is shown on start. Success restores the content and then calls
 * logoutSucess, while failure only restores the content, so the view gets no failure-specific
 * callback.
 */
package com.telvovan.common.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.common.mvp.contract.LogoutContract
import com.telvovan.common.mvp.model.CommonModel

class LogoutPresenter : BasePresenter<LogoutContract.ILogoutView>(), LogoutContract.ILogoutPresenter {
    private var mCommonModel = CommonModel()
    override fun logout(did: String) {
        val observer = object : BaseObserver<Any>() {
            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: Any?) {
                view.showContent()
                view.logoutSucess()
            }

            override fun fail(e: CustomException) {
                view.showContent()
            }
        }
        mCommonModel.logout(did, observer)
        addDisposable(observer)
    }

}
