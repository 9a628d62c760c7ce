/*
 * Pairs a paged list request, filtered by keyword and an applyTime string, with a view callback
 * that receives a DeviceApplyHistoryBean that may be null.
 */
package com.telvovan.device.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

import com.telvovan.device.bean.DeviceApplyHistoryBean

class DeviceApplyListContract {

    interface IDeviceApplyListPresenter {
        fun getApplyList(page: Int, size: Int, keyword: String, applyTime: String)
    }

    interface IDeviceApplyListView : IBaseView {
        fun getApplyListSuc(data: DeviceApplyHistoryBean?)
    }
}
