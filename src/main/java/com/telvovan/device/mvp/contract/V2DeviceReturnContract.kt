/*
 * Repeats DeviceReturnContract's signatures as separate types: a return request keyed by a Long id
 * and a no-data success callback.
 */
package com.telvovan.device.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

class V2DeviceReturnContract {

    interface IDeviceReturnPresenter {
        fun returnDevice(applySerialId: Long)
    }

    interface IDeviceReturnView : IBaseView {
        fun returnDeviceSuc()
    }
}
