/*
 * Pairs a presenter call taking a Long applySerialId with a view callback that carries no data on
 * success.
 */
package com.telvovan.device.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

class DeviceReturnContract {

    interface IDeviceReturnPresenter {
        fun returnDevice(applySerialId: Long)
    }

    interface IDeviceReturnView : IBaseView {
        fun returnDeviceSuc()
    }
}
