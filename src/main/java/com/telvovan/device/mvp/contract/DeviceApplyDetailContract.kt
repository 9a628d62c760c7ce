/*
 * Pairs a presenter request for one application by its Int id with a view callback that receives
 * an ApplyDetailBean that may be null.
 */
package com.telvovan.device.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

import com.telvovan.device.bean.ApplyDetailBean

class DeviceApplyDetailContract {

    interface IDeviceApplyDetailPresenter {
        fun deviceApplyDetail(applyId: Int)
    }

    interface IDeviceApplyDetailView : IBaseView {
        fun deviceApplyDetailSuc(data: ApplyDetailBean?)
    }
}
