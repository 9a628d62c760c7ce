/*
 * Logs in with a phone number and a verification code, saves the returned credentials, then
 * registers the device before notifying the view. On login success it writes the token, old token,
 * phone and auth status through the UserPref and ConfigPref delegates. It then calls regDevice
 * with the stored device id, the JPush registration id, the device model, the OS release and the
 * app version name. The view receives loginByCodeSucess whether registration succeeds or fails,
 * while a failed login only restores the content.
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
import com.telvovan.common.mvp.contract.LoginByCodeContract
import com.telvovan.common.mvp.model.CommonModel
import com.telvovan.common.util.ConfigPref
import com.telvovan.config.Constants

class LoginByCodePresenter : BasePresenter<LoginByCodeContract.ILoginCodeView>(), LoginByCodeContract.ILoginByCodePresenter {
    private var mToken: String by UserPref(Constants.PREF_TOKEN, "")//用户TOKEN值
    private var mOldToken: String by UserPref(Constants.PREF_OLD_TOKEN, "")//用户OLD_TOKEN值
    private var mAuth: String by UserPref(Constants.PREF_AUTH, "UNAUTH")//用户拥有的权限
    private var mSavePhone: String by ConfigPref(Constants.PREF_SAVA_PHONE, "")//用户保存的手机号
    private var mDeviceId: String by ConfigPref(Constants.PREF_DEVICE_ID, "")//用户存储的设备id
    private var mCommonModel = CommonModel()
    override fun loginByCode(phoneNum: String, phoneIDcode: String) {
        val observer = object : BaseObserver<LoginBean>() {
            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: LoginBean?) {
                // Each value is stored as soon as it is read, so a null oldToken or authStatus
                // throws after the earlier fields have already been saved.
                mToken = data!!.token ?: throw NullPointerException()
                mOldToken = data!!.oldToken ?: throw NullPointerException()
                mSavePhone = phoneNum
                mAuth = data!!.authStatus ?: throw NullPointerException()
                // Without a view, the credentials stay saved but no device registration or view
                // callback happens; the view must also be a Context for the casts below.
                mView?.let {
                    mCommonModel.regDevice(mDeviceId, JPushInterface.getRegistrationID(mView as Context), Build.MODEL, Build.VERSION.RELEASE, PackageUtil.getCurrentVersionName(mView as Context), object : BaseObserver<Any>() {
                        override fun onStart() {
                            view.showLoading(true)
                        }

                        override fun success(data1: Any?) {
                            view.loginByCodeSucess(data)
                            view.showContent()
                        }

                        // A failed device registration does not block login: the same login data
                        // is still reported as a success.
                        override fun fail(e: CustomException) {
                            view.loginByCodeSucess(data)
                            view.showContent()
                        }
                    })

                }
            }

            override fun fail(e: CustomException) {
                view.showContent()
            }
        }
        mCommonModel.loginByCode(phoneNum, phoneIDcode, observer)
        addDisposable(observer)
    }
}
