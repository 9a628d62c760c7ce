/*
 * Sends a spare time integer through MyModel and notifies the view on success. A fresh observer is
 * built per call, handed to the model, then registered with addDisposable, in that order.
 */
package com.telvovan.my.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.my.mvp.MyModel
import com.telvovan.my.mvp.contract.ModifySpareTimeContract

/**
 * @Description 修改接单时间
 */
class ModifySpareTimePresenter :
    BasePresenter<ModifySpareTimeContract.IModifySpareTimeView>(),
    ModifySpareTimeContract.IModifySpareTimePresenter {

    private val mMyModel = MyModel()

    override fun modifySpareTime(spareTime: Int) {
        val observer = object : BaseObserver<Any>() {
            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: Any?) {
                view.showContent()
                view.modifySpareTimeSuc()
            }

            // Failure just restores content; modifySpareTimeSuc runs only on success and the
            // exception is not read.
            override fun fail(e: CustomException) {
                view.showContent()
            }

        }
        mMyModel.modifySpareTime(spareTime, observer)
        addDisposable(observer)
    }
}
