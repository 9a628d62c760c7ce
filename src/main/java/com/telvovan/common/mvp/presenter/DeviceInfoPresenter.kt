/*
 * Registers this device with the server. It sends the stored device id, the JPush registration id,
 * the device model, the OS release and the app version name, and shows content on success.
 */
package com.telvovan.common.mvp.presenter

import android.content.Context
import android.os.Build

import cn.jpush.android.api.JPushInterface
import cn.obsarix.common_config.mvp.BasePresenter
import cn.obsarix.common_config.util.PackageUtil

import com.telvovan.common.http.BaseObserver
import com.telvovan.common.mvp.contract.DeviceInfoContract
import com.telvovan.common.mvp.model.CommonModel
import com.telvovan.common.util.ConfigPref
import com.telvovan.config.Constants

class DeviceInfoPresenter : BasePresenter<DeviceInfoContract.IDeviceInfoView>(), DeviceInfoContract.IDeviceInfoPresenter {

    private val mCommonModel = CommonModel()
    /**
     * Backed by ConfigPref under Constants.PREF_DEVICE_ID with an empty-string default, so the id
     * sent is whatever was last stored there.
     */
    private var mDeviceId: String by ConfigPref(Constants.PREF_DEVICE_ID, "")

    /**
     * 设备号绑定
     */
    override fun bindDeviceInfo() {
        // Does nothing when no view is attached, since the view is cast to Context for JPush and
        // the version lookup.
        mView?.let {
            mCommonModel.regDevice(
                mDeviceId,
                JPushInterface.getRegistrationID(it as Context),
                Build.MODEL,
                Build.VERSION.RELEASE,
                PackageUtil.getCurrentVersionName(mView as Context),
                object : BaseObserver<Any>() {
                    // Only success is handled here.
                    override fun success(data: Any?) {
                        view.showContent()
                    }
                }.also { addDisposable(it) }
            )
        }
    }

}
