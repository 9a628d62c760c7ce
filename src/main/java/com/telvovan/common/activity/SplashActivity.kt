/*
 * Runs the startup screen: unless the activity was brought back to front, it goes fullscreen,
 * shows the version name, and requests server time and version info. The version callbacks decide
 * when to route: isUpdate 0 or a failed check route at once, while any other value builds an
 * update bean and routes when Updater reports completion. Routing sends a first launch to the
 * guide, a missing token or any auth other than "AUTHED" to login, and everything else to the main
 * screen. Back must be pressed twice within two seconds to exit.
 */
package com.telvovan.common.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.WindowManager

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_config.util.PackageUtil
import cn.obsarix.common_config.util.UserPref
import cn.obsarix.common_config.util.toast
import cn.obsarix.common_sdk.updater.Updater
import cn.obsarix.common_sdk.updater.callback.UpdateCallback

import com.telvovan.MainActivity
import com.telvovan.R
import com.telvovan.common.bean.UpdateVersionBean
import com.telvovan.common.bean.VersionBean
import com.telvovan.common.mvp.contract.CheckVersionContract
import com.telvovan.common.mvp.contract.ServerTimeContract
import com.telvovan.common.mvp.presenter.CheckVersionPresenter
import com.telvovan.common.mvp.presenter.ServerTimePresenter
import com.telvovan.common.util.ConfigPref
import com.telvovan.config.BaseMvpNoTitleActivity
import com.telvovan.config.Constants

import kotlinx.android.synthetic.main.activity_splash.*

class SplashActivity : BaseMvpNoTitleActivity(), CheckVersionContract.ICheckVersionView, ServerTimeContract.IServerTimeView {


    // Starts at 0, so the first back press always shows the exit toast.
    private var exitTime: Long = 0//第一次点击返回键的时间
    private var mToken by UserPref(Constants.PREF_TOKEN, "")
    private var isFirstIn by ConfigPref(Constants.IS_FIRST_IN, true)
    @InjectPresenter
    private lateinit var mServerTimePresenter: ServerTimePresenter
    @InjectPresenter
    private lateinit var mCheckVersionPresenter: CheckVersionPresenter
    // Defaults to "UNAUTH", which judgeIsFirstIn treats as not authenticated.
    private var mAuth: String by UserPref(Constants.PREF_AUTH, "UNAUTH")


    override fun setContentView(): Int {
        return R.layout.activity_splash
    }

    override fun initContent() {
        //从后台被带回前台时直接结束，避免重复启动
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }
        initView()
        mServerTimePresenter.serverTime()
        checkVersion()
    }


    override fun checkVersionSucess(data: VersionBean) {
        val isUpdate = data.isUpdate
        if (isUpdate == 0) {//不需要更新
            judgeIsFirstIn()
        } else {
            val appVersionBean = UpdateVersionBean().also {
                it.versionName = data.appVersion
                it.updateMessage = data.describe
                // Only appUpgrade 1 marks a forced update; any other value is optional.
                it.isForceUpdate = data.appUpgrade == 1
                it.downLoadsUrl = data.appUrl
            }
            //检查更新
            Updater.Builder(this).setCallback(object : UpdateCallback {
                // Routing runs whether or not a new version was found.
                override fun onCompleted(haveNewVersion: Boolean, curVersionName: String) {
                    judgeIsFirstIn()
                }
            }).setCheckWiFiState(true).builder().check(appVersionBean)
        }
    }

    override fun checkVersionFail() {
        judgeIsFirstIn()
    }

    override fun serverTimeSucess() {

    }

    /**
     * 获取版本信息
     */
    private fun checkVersion() {
        mCheckVersionPresenter.checkVersion()
    }

    /**
     * 全屏并显示版本号
     */
    @SuppressLint("SetTextI18n")
    private fun initView() {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        tv_version.text = "v${PackageUtil.getCurrentVersionName(mContext)}"
    }

    override fun onBackPressed() {
        // Example: exitTime 0, press at 10000 ms toasts and stores 10000; a press at 11500 ms (gap
        // 1500) finishes and ends the process, as does a gap of exactly 2000.
        if (System.currentTimeMillis() - exitTime > 2000) {
            toast(this, "再按一下退出亿修哥")
            exitTime = System.currentTimeMillis()
        } else {
            finish()
            System.exit(0)
        }
    }

    /**
     * 是否是第一次启动
     */
    private fun judgeIsFirstIn() {
        if (isFirstIn) {
            finishAndStartActivity(GuideActivity::class.java)
        } else {
            if (TextUtils.isEmpty(mToken)) {//未登录情况
                finishAndStartActivity(LoginActivity::class.java)
            } else if (!TextUtils.equals("AUTHED", mAuth)) {//未认证情况
                finishAndStartActivity(LoginActivity::class.java)
            } else {
                finishAndStartActivity(MainActivity::class.java)
            }
        }
    }
}
