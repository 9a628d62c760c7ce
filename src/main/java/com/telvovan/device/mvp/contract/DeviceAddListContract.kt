/*
 * Declares the presenter and view pair for a paged device list filtered by keyword, target and
 * ids, whose view receives a DeviceAddListBean that may be null.
 */
package com.telvovan.device.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

import com.telvovan.device.bean.DeviceAddListBean

class DeviceAddListContract {

    interface IDeviceAddListPresenter {
        fun getDeviceAddList(page: Int, size: Int, keyword: String, applyTarget: Int, serviceProviderId: Int, organId: Int)
    }

    interface IDeviceAddListView : IBaseView {
        fun getDeviceAddListSuc(data: DeviceAddListBean?)
    }
}
