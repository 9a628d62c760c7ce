/*
 * Sends a return request for one application serial id through DeviceModel.deviceReturn. The
 * observer drives the view's loading and content states and is registered with addDisposable.
 */
package com.telvovan.device.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter

import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.device.mvp.DeviceModel
import com.telvovan.device.mvp.contract.DeviceReturnContract

class DeviceReturnPresenter : BasePresenter<DeviceReturnContract.IDeviceReturnView>(), DeviceReturnContract.IDeviceReturnPresenter {

    private var mDeviceModel: DeviceModel = DeviceModel()

    override fun returnDevice(applySerialId: Long) {
        val observer = object : BaseObserver<Any>() {
            override fun onStart() {
                getView().showLoading(true)
            }

            override fun success(data: Any?) {
                // returnDeviceSuc is called before showContent, which is the reverse of the order
                // the list presenters use.
                getView().returnDeviceSuc()
                getView().showContent()
            }

            override fun fail(e: CustomException) {
                // Failure only calls showContent, so returnDeviceSuc is skipped and the exception
                // is not forwarded.
                getView().showContent()
            }
        }
        mDeviceModel.deviceReturn(applySerialId, observer)
        addDisposable(observer)
    }
}
