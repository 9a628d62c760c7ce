/*
 * Sends an express number for an application serial id through DeviceModel.suppleOrderNum. The
 * observer shows loading at start, calls orderSuppleSuc and then showContent on success, and only
 * calls showContent on failure.
 */
package com.telvovan.device.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter

import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.device.mvp.DeviceModel
import com.telvovan.device.mvp.contract.OrderSuppleContract

class OrderSupplePresenter : BasePresenter<OrderSuppleContract.IDeviceApplyView>(), OrderSuppleContract.IOrderSupplePresenter {

    private var mDeviceModel: DeviceModel = DeviceModel()

    /**
     * Both values are Strings here, whereas the return presenter takes its serial id as a Long.
     */
    override fun orderSupple(applySerialId: String, expressNo: String) {
        val observer = object : BaseObserver<Any>() {
            override fun onStart() {
                getView().showLoading(true)
            }

            override fun success(data: Any?) {
                getView().orderSuppleSuc()
                getView().showContent()
            }

            override fun fail(e: CustomException) {
                getView().showContent()
            }
        }
        // The observer is registered with addDisposable only after the model call has been made.
        mDeviceModel.suppleOrderNum(applySerialId, expressNo, observer)
        addDisposable(observer)
    }
}
