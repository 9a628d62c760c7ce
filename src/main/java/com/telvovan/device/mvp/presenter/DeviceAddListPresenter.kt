/*
 * Fetches a page of the device list for DeviceAddListContract's view. Each call builds a
 * BaseObserver, passes it to DeviceModel.deviceAddList along with the query, and then registers it
 * through addDisposable.
 */
package com.telvovan.device.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter

import com.telvovan.common.http.BaseObserver
import com.telvovan.device.bean.DeviceAddListBean
import com.telvovan.device.mvp.DeviceModel
import com.telvovan.device.mvp.contract.DeviceAddListContract

class DeviceAddListPresenter : BasePresenter<DeviceAddListContract.IDeviceAddListView>(), DeviceAddListContract.IDeviceAddListPresenter {

    private var mDeviceModel: DeviceModel = DeviceModel()

    override fun getDeviceAddList(page: Int, size: Int, keyword: String, applyTarget: Int, serviceProviderId: Int, organId: Int) {
        val observer = object : BaseObserver<DeviceAddListBean>() {
            // Only success is overridden, so this presenter sets no loading state at start and
            // leaves failures to BaseObserver's own fail handling.
            override fun success(data: DeviceAddListBean?) {
                // showContent is called before getDeviceAddListSuc, and this order holds when data
                // is null as well.
                getView().showContent()
                getView().getDeviceAddListSuc(data)
            }
        }
        mDeviceModel.deviceAddList(page, size, keyword, applyTarget, serviceProviderId, organId, observer)
        addDisposable(observer)
    }
}
