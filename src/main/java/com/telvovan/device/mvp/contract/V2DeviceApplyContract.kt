/*
 * Repeats DeviceApplyContract's signatures as separate nested types: an application submission
 * with ids and a parts list of any element type, plus a no-data success callback.
 */
package com.telvovan.device.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

class V2DeviceApplyContract {

    interface IDeviceApplyPresenter {
        fun deviceApply(applyTarget: Int, ticketId: Int, organId: Int, serviceProviderId: Int, serviceStationId: Int, parts: List<*>)
    }

    interface IDeviceApplyView :IBaseView{
        fun deviceApplySuc()
    }
}
