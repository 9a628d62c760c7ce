/*
 * Submits a withdrawal of money under name through MyModel and reports only success to the view.
 * The reply is typed Any and is not read.
 */
package com.telvovan.my.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter

import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.my.mvp.MyModel
import com.telvovan.my.mvp.contract.WithdrawContract

class WithdrawPresenter : BasePresenter<WithdrawContract.IWithdrawView>(), WithdrawContract.IWithdrawPresenter {

    private var mMyModel = MyModel()

    /**
     * money is a String passed to the model unchanged. No parsing, range check or empty check is
     * done on it here.
     */
    override fun withdraw(money: String, name: String) {
        val observer = object : BaseObserver<Any>() {
            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: Any?) {
                view.showContent()
                view.withdrawSuc()
            }

            // e is dropped and withdrawSuc is not called, so the view only leaves loading.
            override fun fail(e: CustomException) {
                view.showContent()
            }

        }

        mMyModel.withdraw(money, name, observer)
        addDisposable(observer)
    }
}
