/*
 * Requests one page of items waiting for settlement through MyModel, passing finishTime as given,
 * and hands the WaitSettleBean to the view. Loading is shown with true, and a failure switches the
 * view to its error state rather than back to content.
 */
package com.telvovan.my.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter

import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.my.bean.WaitSettleBean
import com.telvovan.my.mvp.MyModel
import com.telvovan.my.mvp.contract.WaitSettleContract

class WaitSettlePresenter : BasePresenter<WaitSettleContract.IWaitSettleView>(), WaitSettleContract.IWaitSettlePresenter {
    private var mMyModel = MyModel()

    /**
     * finishTime is a String passed to waitSettle unchanged, with no parsing or check here, so an
     * empty value goes through as is.
     */
    override fun waitSettle(page: Int, size: Int, finishTime: String) {
        val observer = object : BaseObserver<WaitSettleBean>() {
            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: WaitSettleBean?) {
                view.showContent()
                view.waitSettleSuc(data)
            }

            // Failure shows the error state, whose reload asks for the same page again; e is
            // dropped and waitSettleSuc is not called.
            override fun fail(e: CustomException) {
                view.showError()
            }
        }
        // The observer goes to the model first and to addDisposable second.
        mMyModel.waitSettle(page, size, finishTime, observer)
        addDisposable(observer)
    }
}
