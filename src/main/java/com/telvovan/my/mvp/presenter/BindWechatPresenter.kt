/*
 * Sends a WeChat bind code through MyModel and reports the outcome to the attached view. Each call
 * builds a fresh observer, hands it to the model, then registers it with addDisposable.
 */
package com.telvovan.my.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.my.mvp.MyModel
import com.telvovan.my.mvp.contract.BindWechatContract

/**
 * @Description 绑定微信
 */
class BindWechatPresenter : BasePresenter<BindWechatContract.IBindWechatView>(),
    BindWechatContract.IBindWechatPresenter {

    private val mMyModel = MyModel()

    override fun bindWechat(code: String) {
        val observer = object : BaseObserver<Any>() {
            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: Any?) {
                view.showContent()
                view.bindWechatSuc()
            }

            // Failure only restores content; the view gets no callback saying the bind failed, and
            // the exception is not read.
            override fun fail(e: CustomException) {
                view.showContent()
            }

        }
        mMyModel.bindWechat(code, observer)
        addDisposable(observer)
    }
}
