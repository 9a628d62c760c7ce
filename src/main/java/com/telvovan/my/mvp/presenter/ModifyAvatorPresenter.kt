/*
 * Sends an avator path string through MyModel and tells the view when the update succeeds. Every
 * call creates a new observer, gives it to the model, then registers it with addDisposable.
 */
package com.telvovan.my.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.my.mvp.MyModel
import com.telvovan.my.mvp.contract.ModifyAvatorContract

class ModifyAvatorPresenter : BasePresenter<ModifyAvatorContract.IModifyAvatorView>(),
    ModifyAvatorContract.IModifyAvatorPresenter {

    private val mMyModel = MyModel()

    override fun modifyAvator(avatorPath: String) {
        val observer = object : BaseObserver<Any>() {
            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: Any?) {
                view.showContent()
                view.modifyAvatorSuc()
            }

            // On failure the view returns to content and modifyAvatorSuc is not called; the
            // exception is not inspected.
            override fun fail(e: CustomException) {
                view.showContent()
            }

        }
        mMyModel.modifyAvator(avatorPath, observer)
        addDisposable(observer)
    }
}
