/*
 * Loads one message by its id through MyModel and passes the result to the view. Each call builds
 * a new observer that maps the request's start, success and failure onto loading, content and
 * result calls on the view, then hands that observer to addDisposable.
 */
package com.telvovan.my.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter

import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.my.bean.MsgListBean
import com.telvovan.my.mvp.MyModel
import com.telvovan.my.mvp.contract.MsgDetailContract

class MsgDetailPresenter : BasePresenter<MsgDetailContract.IMsgDetailView>(), MsgDetailContract.IMsgDetailPresenter {

    /**
     * Each presenter instance builds its own MyModel and uses it for every request.
     */
    private var mMyModel = MyModel()

    override fun getMsgDetail(msgId: Int) {
        val observer = object : BaseObserver<MsgListBean.X>() {
            override fun onStart() {
                view.showLoading(false)
            }

            override fun success(data: MsgListBean.X?) {
                view.showContent()
                view.getMsgDetailSuc(data)
            }

            // e is ignored and getMsgDetailSuc is not called, so on failure the view only leaves
            // its loading state.
            override fun fail(e: CustomException) {
                view.showContent()
            }
        }

        mMyModel.msgDetail(msgId, observer)
        addDisposable(observer)
    }
}
