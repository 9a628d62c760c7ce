package com.telvovan.my.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter

import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.my.bean.UserInfoBean
import com.telvovan.my.mvp.MyModel
import com.telvovan.my.mvp.contract.UserInfoContract

class UserInfoPresenter : BasePresenter<UserInfoContract.IEnlistView>(), UserInfoContract.IUserInfoPresenter {
    private var mMyModel = MyModel()

    override fun getUserInfo() {
        val observer = object : BaseObserver<UserInfoBean>() {
            override fun onStart() {
                view.showLoading(false)
            }

            // data may be null and reaches getUserInfoSuc unchanged, after showContent has ended
            // loading.
            override fun success(data: UserInfoBean?) {
                view.showContent()
                view.getUserInfoSuc(data)
            }

            // e is ignored; failure leaves the view showing content and hands it null, as a null
            // answer does, so the view ends its wait.
            override fun fail(e: CustomException) {
                view.showContent()
                view.getUserInfoSuc(null)
            }

        }

        mMyModel.getUserInfo(observer)
        addDisposable(observer)
    }
}
