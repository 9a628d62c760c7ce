/*
 * Sends an unbind request through MyModel, with no arguments, and tells the view only when it
 * succeeds. The observer's callbacks map onto showLoading(true), showContent and unbindWechatSuc.
 */
package com.telvovan.my.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter

import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.my.mvp.MyModel
import com.telvovan.my.mvp.contract.UnbindWechatContract

class UnbindWechatPresenter : BasePresenter<UnbindWechatContract.IUnbindWechatView>(), UnbindWechatContract.IUnbindWechatPresenter {
    private var mMyModel = MyModel()

    override fun unbindWechat() {
        val observer = object : BaseObserver<Any>() {
            override fun onStart() {
                view.showLoading(true)
            }

            // Whatever body comes back is ignored, null included.
            override fun success(data: Any?) {
                view.showContent()
                view.unbindWechatSuc()
            }

            // e is dropped. The view leaves loading, but unbindWechatSuc is not called.
            override fun fail(e: CustomException) {
                view.showContent()
            }

        }

        // The request is started before addDisposable receives the observer.
        mMyModel.unbindWechat(observer)
        addDisposable(observer)
    }
}
