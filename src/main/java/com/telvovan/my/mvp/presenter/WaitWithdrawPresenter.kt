/*
 * Fetches WaitWithDraw data through MyModel, with no arguments, and forwards it to the view. The
 * model method is spelled waitWithDraw, while this presenter's method is waitWithdraw.
 */
package com.telvovan.my.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter

import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.my.bean.WaitWithDraw
import com.telvovan.my.mvp.MyModel
import com.telvovan.my.mvp.contract.WaitWithdrawContract

class WaitWithdrawPresenter : BasePresenter<WaitWithdrawContract.IWaitWithdrawView>(), WaitWithdrawContract.IWaitWithdrawPresenter {
    private var mMyModel = MyModel()

    override fun waitWithdraw() {
        val observer = object : BaseObserver<WaitWithDraw>() {
            override fun onStart() {
                view.showLoading(true)
            }

            // data may be null and goes to waitWithdrawSuc unchanged.
            override fun success(data: WaitWithDraw?) {
                view.showContent()
                view.waitWithdrawSuc(data)
            }

            // e is dropped and waitWithdrawSuc is not called, so the view only leaves loading.
            override fun fail(e: CustomException) {
                view.showContent()
            }

        }

        mMyModel.waitWithDraw(observer)
        addDisposable(observer)
    }
}
