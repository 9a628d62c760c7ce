/*
 * Requests one page of application history. The observer calls showLoading(true) at start, calls
 * showContent and then hands the result to the view on success, and switches to showError on
 * failure. DeviceModel.deviceApplyList receives the query and the observer, which is then
 * registered with addDisposable.
 */
package com.telvovan.device.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter

import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.device.bean.DeviceApplyHistoryBean
import com.telvovan.device.mvp.DeviceModel
import com.telvovan.device.mvp.contract.DeviceApplyListContract

class DeviceApplyListPresenter : BasePresenter<DeviceApplyListContract.IDeviceApplyListView>(), DeviceApplyListContract.IDeviceApplyListPresenter {

    private var mDeviceModel: DeviceModel = DeviceModel()

    override fun getApplyList(page: Int, size: Int, keyword: String, applyTime: String) {
        val observer = object : BaseObserver<DeviceApplyHistoryBean>() {
            override fun onStart() {
                getView().showLoading(true)
            }

            override fun success(data: DeviceApplyHistoryBean?) {
                // showContent is called before getApplyListSuc, and a null bean is passed through
                // unchanged for the view to handle.
                getView().showContent()
                getView().getApplyListSuc(data)
            }

            override fun fail(e: CustomException) {
                // A failure reaches showError, which ends the spinners and offers a reload of the
                // same page; getApplyListSuc is never called for a failed request.
                getView().showError()
            }
        }
        mDeviceModel.deviceApplyList(page, size, keyword, applyTime, observer)
        addDisposable(observer)
    }
}
