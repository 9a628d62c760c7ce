/*
 * Asks MyModel for a message check and passes the resulting CheckMsgBean to the view. Each call
 * creates its own observer, gives it to the model, then registers it through addDisposable.
 */
package com.telvovan.my.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.my.bean.CheckMsgBean
import com.telvovan.my.mvp.MyModel
import com.telvovan.my.mvp.contract.CheckMsgContract

class CheckMsgPresenter : BasePresenter<CheckMsgContract.ICheckMsgView>(),
    CheckMsgContract.ICheckMsgPresenter {

    private val mMyModel = MyModel()

    override fun checkMsg() {
        val observer = object : BaseObserver<CheckMsgBean>() {
            override fun onStart() {
                // This presenter calls showLoading with false, while the other presenters here
                // pass true.
                view.showLoading(false)
            }

            override fun success(data: CheckMsgBean?) {
                view.showContent()
                view.checkMsgSuc(data)
            }

            // On failure checkMsgSuc is skipped, so the view never sees a null result from an
            // error, only restored content.
            override fun fail(e: CustomException) {
                view.showContent()
            }

        }
        mMyModel.checkMsg(observer)
        addDisposable(observer)
    }
}
