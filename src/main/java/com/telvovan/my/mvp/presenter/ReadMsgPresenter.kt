/*
 * Sends a read request for one message id through MyModel. The view learns only whether it
 * succeeded, because the reply is typed Any and never read.
 */
package com.telvovan.my.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter

import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.my.mvp.MyModel
import com.telvovan.my.mvp.contract.ReadMsgContract

class ReadMsgPresenter : BasePresenter<ReadMsgContract.IReadMsgView>(), ReadMsgContract.IReadMsgPresenter {
    private var mMyModel = MyModel()

    override fun readMsg(msgId: Int) {
        val observer = object : BaseObserver<Any>() {
            override fun onStart() {
                view.showLoading(true)
            }

            // data is ignored, null included, because readMsgSuc takes no arguments.
            override fun success(data: Any?) {
                view.showContent()
                view.readMsgSuc()
            }

            // Failure only ends loading. readMsgSuc is not called, so anything the view ties to
            // that callback does not run.
            override fun fail(e: CustomException) {
                view.showContent()
            }
        }

        mMyModel.readMsg(msgId, observer)
        addDisposable(observer)
    }
}
