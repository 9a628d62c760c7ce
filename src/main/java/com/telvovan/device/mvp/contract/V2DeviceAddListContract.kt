/*
 * Declares the same presenter and view signatures as DeviceAddListContract under separate nested
 * types, so an implementation of one does not satisfy the other in Kotlin.
 */
package com.telvovan.device.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

import com.telvovan.device.bean.DeviceAddListBean

class V2DeviceAddListContract {

    interface IDeviceAddListPresenter {
        fun getDeviceAddList(page: Int, size: Int, keyword: String, applyTarget: Int, serviceProviderId: Int, organId: Int)
    }

    interface IDeviceAddListView : IBaseView {
        fun getDeviceAddListSuc(data: DeviceAddListBean?)
    }
}
