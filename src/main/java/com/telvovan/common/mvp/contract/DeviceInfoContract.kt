/*
 * Declares a bindDeviceInfo presenter call whose view adds no callbacks beyond IBaseView.
 */
package com.telvovan.common.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

class DeviceInfoContract {

    interface IDeviceInfoView : IBaseView


    interface IDeviceInfoPresenter {

        fun bindDeviceInfo()
    }
}
