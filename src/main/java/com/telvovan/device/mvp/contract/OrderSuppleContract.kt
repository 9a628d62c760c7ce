/*
 * Pairs a call that sends a String applySerialId and an expressNo with a view callback that
 * carries no data on success.
 */
package com.telvovan.device.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

class OrderSuppleContract {

    interface IOrderSupplePresenter {
        fun orderSupple(applySerialId: String, expressNo: String)
    }

    interface IDeviceApplyView : IBaseView {
        fun orderSuppleSuc()
    }
}
