/*
 * Returns an applied device by its applySerialId through DeviceModel. Loading is shown from
 * onStart until success or failure restores the content view, and only success calls
 * returnDeviceSuc. The observer is registered with addDisposable after the request is started.
 */
package com.telvovan.device.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter

import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.device.mvp.DeviceModel
import com.telvovan.device.mvp.contract.V2DeviceReturnContract

class V2DeviceReturnPresenter: BasePresenter<V2DeviceReturnContract.IDeviceReturnView>(),V2DeviceReturnContract.IDeviceReturnPresenter {

	private var mDeviceModel = DeviceModel()

	override fun returnDevice(applySerialId: Long) {
		val observer = object: BaseObserver<Any>() {
			override fun onStart() {
				view.showLoading(true)
			}

			override fun success(data: Any?) {
				view.returnDeviceSuc()
				view.showContent()
			}

			override fun fail(e: CustomException) {
				view.showContent()
			}
		}

		mDeviceModel.v2DeviceReturn(applySerialId,observer)
		this.addDisposable(observer)
	}
}
