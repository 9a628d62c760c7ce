/*
 * Pairs a paged, keyword-filtered list request that takes an Int type selector with a view
 * callback receiving a DeviceRecycleBean that may be null.
 */
package com.telvovan.device.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

import com.telvovan.device.bean.DeviceRecycleBean

class DeviceRecycleListContract {

    interface IDeviceRecycleListPresenter {
        fun getApplyRecycleList(page: Int, size: Int, keyword: String, type: Int)
    }

    interface IDeviceApplyListView : IBaseView {
        fun getApplyRecycleListSuc(data: DeviceRecycleBean?)
    }
}
