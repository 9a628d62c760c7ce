/*
 * Loads a page of recycle records through DeviceModel.deviceRecycle. The observer calls
 * showLoading(true) at start, calls showContent and then the list callback on success, and calls
 * showError on failure. The observer is registered with addDisposable after the request call.
 */
package com.telvovan.device.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter

import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.device.bean.DeviceRecycleBean
import com.telvovan.device.mvp.DeviceModel
import com.telvovan.device.mvp.contract.DeviceRecycleListContract

class DeviceRecycleListPresenter : BasePresenter<DeviceRecycleListContract.IDeviceApplyListView>(), DeviceRecycleListContract.IDeviceRecycleListPresenter {

    private var mDeviceModel: DeviceModel = DeviceModel()

    /**
     * page, size, keyword and the Int type are forwarded to the model unchanged, with no range or
     * blank check here.
     */
    override fun getApplyRecycleList(page: Int, size: Int, keyword: String, type: Int) {
        val observer = object : BaseObserver<DeviceRecycleBean>() {
            override fun onStart() {
                getView().showLoading(true)
            }

            override fun success(data: DeviceRecycleBean?) {
                // The view gets showContent before getApplyRecycleListSuc, even when data is null.
                getView().showContent()
                getView().getApplyRecycleListSuc(data)
            }

            override fun fail(e: CustomException) {
                // Failure calls showError; getApplyRecycleListSuc runs only on success.
                getView().showError()
            }
        }
        mDeviceModel.deviceRecycle(page, size, keyword, type, observer)
        addDisposable(observer)
    }
}
