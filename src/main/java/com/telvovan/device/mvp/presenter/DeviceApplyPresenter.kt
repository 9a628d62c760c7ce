/*
 * Submits a device application. DeviceModel.applyDevice receives every argument plus an observer
 * that shows loading at start, notifies the view and then restores content on success, and only
 * restores content on failure.
 */
package com.telvovan.device.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter

import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.device.mvp.DeviceModel
import com.telvovan.device.mvp.contract.DeviceApplyContract

class DeviceApplyPresenter : BasePresenter<DeviceApplyContract.IDeviceApplyView>(), DeviceApplyContract.IDeviceApplyPresenter {

    private var mDeviceModel: DeviceModel = DeviceModel()

    override fun deviceApply(applyTarget: Int, ticketId: Int, organId: Int, serviceProviderId: Int, serviceStationId: Int, parts: List<*>) {
        // The response is typed Any and its value is never read; only whether the request succeeds
        // or fails decides which handler runs.
        val observer = object : BaseObserver<Any>() {
            override fun onStart() {
                getView().showLoading(true)
            }

            override fun success(data: Any?) {
                getView().deviceApplySuc()
                getView().showContent()
            }

            override fun fail(e: CustomException) {
                // A failed submission reaches the view only as showContent; deviceApplySuc is not
                // called, and the exception is not forwarded.
                getView().showContent()
            }
        }
        mDeviceModel.applyDevice(applyTarget, ticketId, organId, serviceProviderId, serviceStationId, parts,observer)
        addDisposable(observer)
    }
}
