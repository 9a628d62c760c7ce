/*
 * Requests one page of messages of a given type through MyModel and passes the whole MsgListBean
 * to the view. Unlike most presenters here, a failure switches the view to its error state instead
 * of back to content.
 */
package com.telvovan.my.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter

import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.my.bean.MsgListBean
import com.telvovan.my.mvp.MyModel
import com.telvovan.my.mvp.contract.MsgListContract

class MsgListPresenter : BasePresenter<MsgListContract.IMsgListView>(), MsgListContract.IMsgListPresenter {
    private var mMyModel = MyModel()

    /**
     * page, size and type go to msgList unchanged. Each call builds a new observer, so overlapping
     * calls each report to the view.
     */
    override fun getMsgList(page: Int, size: Int, type: Int) {
        val observer = object : BaseObserver<MsgListBean>() {
            override fun onStart() {
                view.showLoading(false)
            }

            // data may be null and is passed on as is.
            override fun success(data: MsgListBean?) {
                view.showContent()
                view.getMsgListSuc(data)
            }

            // Failure shows the error state, whose reload asks for the same page again; e is ignored
            // and getMsgListSuc is not called.
            override fun fail(e: CustomException) {
                view.showError()
            }

        }

        mMyModel.msgList(page, size, type, observer)
        addDisposable(observer)
    }
}
