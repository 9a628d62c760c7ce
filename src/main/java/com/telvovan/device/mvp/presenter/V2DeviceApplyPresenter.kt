/*
 * Submits a device application: deviceApply passes its ids and parts list to DeviceModel with an
 * observer, then registers that observer with addDisposable. The observer shows loading when it
 * starts and returns the view to content on both success and failure.
 */
package com.telvovan.device.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter

import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.device.mvp.DeviceModel
import com.telvovan.device.mvp.contract.V2DeviceApplyContract

class V2DeviceApplyPresenter: BasePresenter<V2DeviceApplyContract.IDeviceApplyView>(), V2DeviceApplyContract.IDeviceApplyPresenter {

	private var mDeviceModel = DeviceModel()

	override fun deviceApply(applyTarget: Int, ticketId: Int, organId: Int, serviceProviderId: Int, serviceStationId: Int, parts: List<*>) {
		val observer = object: BaseObserver<Any>() {
			override fun onStart() {
				view.showLoading(true)
			}

			override fun success(data: Any?) {
				view.deviceApplySuc()
				view.showContent()
			}

			// Failure only clears the loading state; deviceApplySuc is not called and no error is
			// shown.
			override fun fail(e: CustomException) {
				view.showContent()
			}
		}

		mDeviceModel.v2ApplyDevice(applyTarget, ticketId, organId, serviceProviderId, serviceStationId, parts, observer)
		this.addDisposable(observer)
	}
}
