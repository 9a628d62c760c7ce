/*
 * Sends a new area id through MyModel and tells the view when the change succeeds. Each call makes
 * its own observer, passes it to the model, then registers it with addDisposable.
 */
package com.telvovan.my.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.my.mvp.MyModel
import com.telvovan.my.mvp.contract.ModifyAreaContract

/**
 * @Description 修改常驻地接口
 */
class ModifyAreaPresenter : BasePresenter<ModifyAreaContract.IModifyAreaView>(),
    ModifyAreaContract.IModifyAreaPresenter {

    private val mMyModel = MyModel()

    override fun modifyArea(areaId: Int) {
        val observer = object : BaseObserver<Any>() {
            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: Any?) {
                view.showContent()
                view.modifyAreaSuc()
            }

            // Failure only restores content; modifyAreaSuc runs on success alone, and the
            // exception itself is not read.
            override fun fail(e: CustomException) {
                view.showContent()
            }

        }
        mMyModel.modifyArea(areaId, observer)
        addDisposable(observer)
    }
}
