/*
 * Fetches the person info through MyModel, with no arguments, and delivers the PerInfoBean to the
 * view. Loading starts in onStart and ends with showContent on both success and failure.
 */
package com.telvovan.my.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter

import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.my.bean.PerInfoBean
import com.telvovan.my.mvp.MyModel
import com.telvovan.my.mvp.contract.PersonInfoContract

class PersonInfoPresenter : BasePresenter<PersonInfoContract.IPersonInfoView>(), PersonInfoContract.IPersonInfoPresenter {

    private var mMyModel = MyModel()

    override fun getPersonInfo() {
        val observer = object : BaseObserver<PerInfoBean>() {
            override fun onStart() {
                // Passes true to showLoading, where the message presenters pass false.
                view.showLoading(true)
            }

            override fun success(data: PerInfoBean?) {
                view.showContent()
                view.getPersonInfoSuc(data)
            }

            // e is dropped and getPersonInfoSuc is not called, so the view keeps whatever it
            // showed before.
            override fun fail(e: CustomException) {
                view.showContent()
            }
        }

        mMyModel.getPersonInfo(observer)
        addDisposable(observer)
    }
}
