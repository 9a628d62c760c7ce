/*
 * Settings screen that shows the app version and the current cache size, and offers three actions:
 * check for updates, clear the cache, and log out. The two presenters are filled in through
 * `@InjectPresenter`, and they call back into this screen through the view contracts it
 * implements. Tapping the version row asks `mCheckVersionPresenter` for version data.
 * `checkVersionSucess` then maps that data into an `UpdateVersionBean` and hands it to `Updater`.
 * Both clearing the cache and logging out first ask for confirmation in a dialog, and logging out
 * sends the stored device id.
 */
package com.telvovan.my.activity

import android.text.TextUtils
import android.view.View

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_config.util.PackageUtil
import cn.obsarix.common_config.util.toast
import cn.obsarix.common_sdk.updater.Updater
import cn.obsarix.common_sdk.updater.callback.UpdateCallback

import com.telvovan.R
import com.telvovan.common.bean.UpdateVersionBean
import com.telvovan.common.bean.VersionBean
import com.telvovan.common.helper.UserManageHelper
import com.telvovan.common.mvp.contract.CheckVersionContract
import com.telvovan.common.mvp.contract.LogoutContract
import com.telvovan.common.mvp.presenter.CheckVersionPresenter
import com.telvovan.common.mvp.presenter.LogoutPresenter
import com.telvovan.common.util.CacheUtil
import com.telvovan.common.util.ConfigPref
import com.telvovan.common.util.SimpleDialogUtil
import com.telvovan.config.BaseMvpTitleActivity
import com.telvovan.config.Constants

import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseMvpTitleActivity(), View.OnClickListener, CheckVersionContract.ICheckVersionView, LogoutContract.ILogoutView {
    @InjectPresenter
    private lateinit var mCheckVersionPresenter: CheckVersionPresenter

    @InjectPresenter
    private lateinit var mLogoutPresenter: LogoutPresenter

    // Delegated to `ConfigPref` under `Constants.PREF_DEVICE_ID`, so the value is read from
    // preferences when `toLogout` uses it.
    private var mDeviceId: String by ConfigPref(Constants.PREF_DEVICE_ID, "")

    override fun checkVersionSucess(data: VersionBean) {
        with(data) {
            // The update flow is skipped only when `isUpdate` is exactly 0. Null, 1 or any other
            // value goes on to the updater, so when the value is 0 the user sees no toast at all.
            if (isUpdate == null || isUpdate != 0) {
                val version = UpdateVersionBean().apply {
                    versionName = appVersion
                    updateMessage = describe
                    // Forced only when `appUpgrade` equals 1; a null or any other value gives a
                    // normal, optional update.
                    isForceUpdate = appUpgrade != null && appUpgrade == 1
                    downLoadsUrl = appUrl
                }
                // `Updater` decides whether `version` is newer than the installed app. The
                // callback only shows a toast when it is not, so a manual check always gives some
                // feedback.
                Updater.Builder(this@SettingActivity).setCallback(object : UpdateCallback {
                    override fun onCompleted(haveNewVersion: Boolean, curVersionName: String) {
                        if (!haveNewVersion) {
                            toast("已是最新版!")
                        }
                    }
                }).setCheckWiFiState(true).builder().check(version)

            }
        }
    }

    override fun checkVersionFail() {

    }

    override fun initContent() {
        tv_version.text = "v${PackageUtil.getCurrentVersionName(mContext)}"
        // Shows the size as the text `CacheUtil` returns; this same text is compared against "0K"
        // when the cache is cleared.
        tv_clear_cache.text = CacheUtil.getTotalCacheSize(mContext).toString()
    }

    override fun setContentViewResId() = R.layout.activity_setting

    override fun setTitleResId() = R.string.set
    override fun initListener() {
        ll_version.setOnClickListener(this)
        tv_exit.setOnClickListener(this)
        ll_clear_cache.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_version -> mCheckVersionPresenter.checkVersion()
            R.id.tv_exit -> toLogout()
            R.id.ll_clear_cache -> {
                // If the reported size already reads "0K", only a toast is shown and no dialog
                // opens. "0K" is also the text the confirm step writes into the label.
                if (TextUtils.equals("0K", CacheUtil.getTotalCacheSize(mContext))) {
                    toast("缓存已清空！")
                    return
                }
                SimpleDialogUtil.confirmAndCancel(mContext, "确定要删除所有缓存？", object : SimpleDialogUtil.SimpleClickListener {
                    override fun confirm() {
                        CacheUtil.clearAllCache(mContext)
                        toast("缓存清空完成！")
                        // Sets the label directly instead of measuring the cache again, so it
                        // matches the "0K" check above.
                        tv_clear_cache.text = "0K"
                    }
                })
            }

        }
    }

    private fun toLogout() {
        SimpleDialogUtil.confirmAndCancel(mContext, R.string.dialog_tip_logout, object : SimpleDialogUtil.SimpleClickListener {
            override fun confirm() {
                // The logout result comes back through `logoutSucess`.
                mLogoutPresenter.logout(mDeviceId)
            }
        })
    }

    override fun logoutSucess() {
        // After a successful logout the user is sent back through the login flow.
        UserManageHelper.reLogin()

    }
}
