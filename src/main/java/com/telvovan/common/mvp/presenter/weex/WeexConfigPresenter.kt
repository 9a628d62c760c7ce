/*
 * Fetches the Weex configuration through WeexModel and passes the result, which may be null,
 * straight to the view; no loading or failure handling is overridden here.
 */
package com.telvovan.common.mvp.presenter.weex

import cn.obsarix.common_config.mvp.BasePresenter

import com.telvovan.common.http.BaseObserver
import com.telvovan.common.mvp.contract.weex.WeexConfigContract
import com.telvovan.common.mvp.model.WeexModel
import com.telvovan.common.weex.bean.WeexConfigBean

class WeexConfigPresenter : BasePresenter<WeexConfigContract.IWeexConfigView>(), WeexConfigContract.IWeexConfigPresenter {

    private var mWeexModel: WeexModel = WeexModel()

    override fun getWeexConfig() {
        val observer = object : BaseObserver<WeexConfigBean>() {
            override fun success(data: WeexConfigBean?) {
                view.getWeexConfigSuc(data)
            }
        }
        mWeexModel.weexGetConfig(observer)
        // Registered with the base presenter's disposables so the request is tied to the
        // presenter.
        addDisposable(observer)
    }
}
