/*
 * Loads a page of settlement accounts filtered by keyword, type and ticketId, all passed to
 * DeviceModel as strings. Loading is shown from onStart, and success switches to content before
 * delivering the bean, which may be null. The observer is registered with addDisposable once the
 * request is started.
 */
package com.telvovan.device.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter

import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.device.bean.SettleAccountListBean
import com.telvovan.device.mvp.DeviceModel
import com.telvovan.device.mvp.contract.V2SettleAccountListContract

class V2SettleAccountListPresenter: BasePresenter<V2SettleAccountListContract.ISettleAccountListView>(),V2SettleAccountListContract.ISettleAccountListPresenter {

	private var mDeviceModel = DeviceModel()

	/**
	 * page and size are forwarded unchanged, with no range check made here.
	 */
	override fun getSettleAccountList(page: Int, size: Int, keyword: String, type: String, ticketId: String) {
		val observer = object: BaseObserver<SettleAccountListBean>() {
			override fun onStart() {
				view.showLoading(true)
			}

			override fun success(data: SettleAccountListBean?) {
				view.showContent()
				view.getSettleAccountListSuc(data)
			}

			// Failure shows the error state. No error or empty list reaches
			// getSettleAccountListSuc.
			override fun fail(e: CustomException) {
				view.showError()
			}
		}

		mDeviceModel.v2DeviceSettleAccount(page, size, keyword, type, ticketId, observer)
		this.addDisposable(observer)
	}
}
