/*
 * Registers a phone number and then the device. A successful registration saves the token, old
 * token, phone number and real-name status, then sends the device ID, push registration ID, model,
 * OS release and app version. The view gets registerSucess once device registration answers,
 * whether it succeeds or fails, while a failed registration only restores the content view.
 */
package com.telvovan.common.mvp.presenter

import android.content.Context
import android.os.Build

import cn.jpush.android.api.JPushInterface
import cn.obsarix.common_config.mvp.BasePresenter
import cn.obsarix.common_config.util.PackageUtil
import cn.obsarix.common_config.util.UserPref

import com.telvovan.common.bean.LoginBean
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.common.mvp.contract.RegisterContract
import com.telvovan.common.mvp.model.CommonModel
import com.telvovan.common.util.ConfigPref
import com.telvovan.config.Constants

class RegisterPresenter : BasePresenter<RegisterContract.IRegisterView>(), RegisterContract.IRegisterPresenter {
    private var mSavePhone by ConfigPref(Constants.PREF_SAVA_PHONE, "")
    internal var mCommonModel = CommonModel()
    /**
     * Read from config preferences and writable only inside this class; it is sent exactly as
     * stored and is empty by default.
     */
    internal var mDeviceId by ConfigPref(Constants.PREF_DEVICE_ID, "")
        private set

    private var mToken by UserPref(Constants.PREF_TOKEN, "")
    private var mOldToken by UserPref(Constants.PREF_OLD_TOKEN, "")
    /**
     * Stays UNAUTH until a successful registration overwrites it with the server's authStatus.
     */
    private var mAuth by UserPref(Constants.PREF_AUTH, "UNAUTH")
    override fun register(phoneNum: String, phoneIDCode: String, areaId: Int) {
        val observer = object : BaseObserver<LoginBean>() {
            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: LoginBean?) {
                // Preferences are written one by one in this order; each !! throws on a null
                // field, leaving the fields before it already saved.
                mToken = data?.token!!
                mOldToken = data.oldToken!!
                mSavePhone = phoneNum
                mAuth = data.authStatus!!//登录后实名认证结果
                // Device registration only runs while a view is attached, and that view must be a
                // Context for the push ID and version lookups.
                mView?.run {
                    mCommonModel.regDevice(mDeviceId, JPushInterface.getRegistrationID(mView as Context),
                            Build.MODEL, Build.VERSION.RELEASE, PackageUtil.getCurrentVersionName(mView as Context), object : BaseObserver<Any>() {
                        override fun onStart() {
                            view.showLoading(true)
                        }

                        override fun success(data: Any?) {
                            view.registerSucess()
                            view.showContent()
                        }

                        // A failed device registration still counts as a finished registration,
                        // after the base observer's own failure handling.
                        override fun fail(e: CustomException) {
                            super.fail(e)
                            view.registerSucess()
                            view.showContent()
                        }
                    })
                }
            }

            override fun fail(e: CustomException) {
                view.showContent()
            }
        }
        mCommonModel.register(phoneNum, phoneIDCode, areaId, observer)
        addDisposable(observer)
    }
}
