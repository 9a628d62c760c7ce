/*
 * Loads a page of settlement records through DeviceModel.deviceSettleAccount. The observer calls
 * showLoading(true) at start, calls showContent and then getSettleAccountListSuc on success, and
 * calls showError on failure. It is registered with addDisposable after the model call.
 */
package com.telvovan.device.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter

import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.device.bean.SettleAccountListBean
import com.telvovan.device.mvp.DeviceModel
import com.telvovan.device.mvp.contract.SettleAccountListContract

class SettleAccountListPresenter : BasePresenter<SettleAccountListContract.ISettleAccountListView>(), SettleAccountListContract.ISettleAccountListPresenter {

    private var mDeviceModel: DeviceModel = DeviceModel()

    /**
     * type and ticketId arrive as Strings and are forwarded untouched; this presenter does no
     * conversion and no blank check on them.
     */
    override fun getSettleAccountList(page: Int, size: Int, keyword: String, type: String, ticketId: String) {
        val observer = object : BaseObserver<SettleAccountListBean>() {
            override fun onStart() {
                getView().showLoading(true)
            }

            override fun success(data: SettleAccountListBean?) {
                getView().showContent()
                getView().getSettleAccountListSuc(data)
            }

            override fun fail(e: CustomException) {
                // Failure shows the error state; no list callback is made.
                getView().showError()
            }
        }
        mDeviceModel.deviceSettleAccount(page, size, keyword, type, ticketId, observer)
        addDisposable(observer)
    }
}
