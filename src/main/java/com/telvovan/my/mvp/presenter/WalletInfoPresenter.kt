/*
 * Loads WalletInfo through MyModel and hands it to the view. onStart calls showLoading(false), and
 * both success and failure call showContent, so either reply ends loading.
 */
package com.telvovan.my.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter

import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.my.bean.WalletInfo
import com.telvovan.my.mvp.MyModel
import com.telvovan.my.mvp.contract.WalletInfoContract

class WalletInfoPresenter : BasePresenter<WalletInfoContract.IWalletInfoView>(), WalletInfoContract.IWalletInfoPresenter {
    private var mMyModel = MyModel()

    override fun getWalletInfo() {
        val observer = object : BaseObserver<WalletInfo>() {
            override fun onStart() {
                view.showLoading(false)
            }

            // data may be null and is passed on as is.
            override fun success(data: WalletInfo?) {
                view.showContent()
                view.getWalletInfoSuc(data)
            }

            // e is dropped and getWalletInfoSuc is not called.
            override fun fail(e: CustomException) {
                view.showContent()
            }
        }

        mMyModel.getWalletInfo(observer)
        addDisposable(observer)
    }
}
