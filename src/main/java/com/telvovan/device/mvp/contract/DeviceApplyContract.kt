/*
 * Pairs a presenter call that submits an application with its ids and a parts list of any element
 * type, and a view callback that carries no data on success.
 */
package com.telvovan.device.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

class DeviceApplyContract {

    interface IDeviceApplyPresenter {
        fun deviceApply(applyTarget: Int, ticketId: Int, organId: Int, serviceProviderId: Int, serviceStationId: Int, parts: List<*>)
    }

    interface IDeviceApplyView :IBaseView{
        fun deviceApplySuc()
    }
}
