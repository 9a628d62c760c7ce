/*
 * Requests a page of addable devices: getDeviceAddList hands all its filters and an observer to
 * DeviceModel, then registers that observer with addDisposable. Neither onStart nor fail is
 * overridden here, so both follow BaseObserver's own behaviour.
 */
package com.telvovan.device.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter

import com.telvovan.common.http.BaseObserver
import com.telvovan.device.bean.DeviceAddListBean
import com.telvovan.device.mvp.DeviceModel
import com.telvovan.device.mvp.contract.V2DeviceAddListContract

class V2DeviceAddListPresenter: BasePresenter<V2DeviceAddListContract.IDeviceAddListView>(),V2DeviceAddListContract.IDeviceAddListPresenter {

	private var mDeviceModel = DeviceModel()

	override fun getDeviceAddList(page: Int, size: Int, keyword: String, applyTarget: Int, serviceProviderId: Int, organId: Int) {
		val observer = object: BaseObserver<DeviceAddListBean>() {

			// The view is switched to content before it receives the data, which may be null.
			override fun success(data: DeviceAddListBean?) {
				view.showContent()
				view.getDeviceAddListSuc(data)
			}
		}

		mDeviceModel.v2DeviceAddList(page, size, keyword, applyTarget, serviceProviderId, organId, observer)
		this.addDisposable(observer)
	}
}
