/*
 * Sends a working age string through MyModel and notifies the view on success. Each call builds a
 * new observer, passes it to the model first, then registers it with addDisposable.
 */
package com.telvovan.my.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.my.mvp.MyModel
import com.telvovan.my.mvp.contract.ModifyWorkAgeContract

/**
 * @Description 修改工龄
 */
class ModifyWorkAgePresenter :
    BasePresenter<ModifyWorkAgeContract.IModifyWorkAgeView>(),
    ModifyWorkAgeContract.IModifyWorkAgePresenter {

    private val mMyModel = MyModel()

    override fun modifyWorkAge(workingAge: String) {
        val observer = object : BaseObserver<Any>() {
            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: Any?) {
                view.showContent()
                view.modifyWorkAgeSuc()
            }

            // Failure restores content only; modifyWorkAgeSuc is skipped and the exception goes
            // unread, so the view gets no failure signal.
            override fun fail(e: CustomException) {
                view.showContent()
            }

        }
        mMyModel.modifyWorkAge(workingAge, observer)
        addDisposable(observer)
    }
}
