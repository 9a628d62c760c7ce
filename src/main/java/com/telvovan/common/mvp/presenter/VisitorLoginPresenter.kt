/*
 * Sends the visitor login request through CommonModel and reports the outcome to the view. Loading
 * is shown when the request starts. On success the stored visitor flag and token are written, then
 * the view gets the result. Content is shown again on success and on failure.
 */
package com.telvovan.common.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import cn.obsarix.common_config.util.UserPref

import com.telvovan.common.bean.LoginBean
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.common.mvp.contract.VisitorLoginContract
import com.telvovan.common.mvp.model.CommonModel
import com.telvovan.config.Constants

/**
 * Describe: 游客登录 presenter
 */
class VisitorLoginPresenter : BasePresenter<VisitorLoginContract.IVisitorLoginView>(),
        VisitorLoginContract.IVisitorLoginPresenter {

    /**
     * Both fields delegate to UserPref under the PREF_ keys, with an empty string and false as
     * defaults; only the success callback writes them.
     */
    private var mToken by UserPref(Constants.PREF_TOKEN, "")
    private var mIsVisitor by UserPref(Constants.PREF_IS_VISITOR, false)

    private var mCommonModel = CommonModel()

    override fun visitorLogin() {
        val observer = object : BaseObserver<LoginBean>() {
            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: LoginBean?) {
                mIsVisitor = true
                //记录token
                mToken = data?.token!!
                view.visitorLoginSucess(data)
                view.showContent()
            }

            override fun fail(e: CustomException) {
                view.showContent()
            }
        }
        mCommonModel.visitorLogin(observer)
        // The observer is added to the base presenter's disposables after the request starts, so
        // it can be disposed along with the presenter.
        addDisposable(observer)
    }
}
