/*
 * Deletes a message by id through MyModel and tells the view when it succeeds. A new observer is
 * made per call, passed to the model, then registered with addDisposable.
 */
package com.telvovan.my.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.my.mvp.MyModel
import com.telvovan.my.mvp.contract.DelMsgContract

class DelMsgPresenter : BasePresenter<DelMsgContract.IDelMsgView>(),
    DelMsgContract.IDelMsgPresenter {

    private val mMyModel = MyModel()

    override fun delMsg(msgId: Int) {
        val observer = object : BaseObserver<Any>() {
            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: Any?) {
                view.showContent()
                view.delMsgSuc()
            }

            // Failure returns the view to content without calling delMsgSuc, so the view cannot
            // tell a failed delete apart from one still pending.
            override fun fail(e: CustomException) {
                view.showContent()
            }

        }
        mMyModel.delMsg(msgId, observer)
        addDisposable(observer)
    }
}
