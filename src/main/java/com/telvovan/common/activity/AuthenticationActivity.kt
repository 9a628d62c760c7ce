/*
 * Shows an identity-verification screen whose text and picture depend on the `type` extra passed
 * to `start`. Tapping `tv_auth` requests storage and camera permissions, then calls
 * `AuthPresenter.toAuth`. A successful auth triggers a status query, and the screen moves on only
 * when that query reports `AUTHED`. The title's right button confirms and runs logout, which ends
 * in `UserManageHelper.reLogin`. The `mAuth` preference is the state shared with the rest of the
 * app.
 */
package com.telvovan.common.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_config.util.GlideUtil
import cn.obsarix.common_config.util.UserPref
import cn.obsarix.common_config.util.toast

import com.tbruyelle.rxpermissions2.RxPermissions
import com.telvovan.MainActivity
import com.telvovan.R
import com.telvovan.common.bean.AuthStatusBean
import com.telvovan.common.helper.UserManageHelper
import com.telvovan.common.mvp.contract.AuthContract
import com.telvovan.common.mvp.contract.AuthStatusContract
import com.telvovan.common.mvp.contract.LogoutContract
import com.telvovan.common.mvp.presenter.AuthPresenter
import com.telvovan.common.mvp.presenter.AuthStatusPresenter
import com.telvovan.common.mvp.presenter.LogoutPresenter
import com.telvovan.common.util.ConfigPref
import com.telvovan.common.util.SimpleDialogUtil
import com.telvovan.common.widget.TitleView
import com.telvovan.config.BaseMvpNoTitleActivity
import com.telvovan.config.Constants

import kotlinx.android.synthetic.main.activity_authentication.*

/**
 * 身份认证
 */
class AuthenticationActivity : BaseMvpNoTitleActivity(), AuthContract.IAuthView,
        View.OnClickListener, AuthStatusContract.IAuthStatusView,LogoutContract.ILogoutView {
    // Device id read through the `ConfigPref` delegate, used only as the argument to the logout
    // call.
    private var mDeviceId: String by ConfigPref(Constants.PREF_DEVICE_ID, "")
    // Auth state kept through the `UserPref` delegate; it reads `UNAUTH` until
    // `getAuthStatusSucess` writes `AUTHED`, and assigning to it stores the new value.
    private var mAuth: String by UserPref(Constants.PREF_AUTH, "UNAUTH")

    @InjectPresenter
    private lateinit var mAuthPresenter: AuthPresenter
    @InjectPresenter
    private lateinit var mAuthStatusPresenter: AuthStatusPresenter
    @InjectPresenter
    private lateinit var mLogoutPresenter: LogoutPresenter

    private val rxPermissions: RxPermissions by lazy { RxPermissions(this) }
    // Read once from the launching intent; a missing extra gives 0, which takes the same branch in
    // `initView` as `TYPE_FOR_FAIL`.
    val mType: Int by lazy { intent.getIntExtra(TYPE_KIND, 0) }

    override fun setContentView(): Int {
        return R.layout.activity_authentication
    }

    override fun initContent() {
        initListener()
        initView()
    }

    private fun initView() {
        tv_title.setTitle(R.string.authentication)
        // For example, `start(ctx, TYPE_FOR_REG)` shows `reg_for_auth` with `ic_auth_result2`,
        // while type 2, or any other value, shows the retry text with `ic_auth_result1`.
        if (TYPE_FOR_REG == mType) {
            tv_main_desc.text = getString(R.string.reg_for_auth)
            GlideUtil.load(mContext, R.drawable.ic_auth_result2, iv_pic)
        } else {
            tv_main_desc.text = getString(R.string.auth_fail_again)
            GlideUtil.load(mContext, R.drawable.ic_auth_result1, iv_pic)
        }
    }

    private fun initListener() {
        tv_auth.setOnClickListener(this)
        tv_title.setTitleListner(object : TitleView.OnTitleClickListener {
            override fun rightClick() {
                logout()
            }

            override fun leftClick() {
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun toVertify() {
        // No permission dialog or auth flow is started for a screen that is already closing.
        if (isFinishing) {
            return
        }
        // RxPermissions emits one Boolean here, which is true only if all three permissions are
        // granted; a single denial shows the settings toast instead.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA).subscribe {
            if (it) {
                mAuthPresenter.toAuth()
            }else{
                toast(this,"权限请求失败，请前往设置打开相关权限后重试")
            }
        }
    }

    override fun onClick(v: View?) {
        if (v == tv_auth) {
            toVertify()
        }
    }

    private fun logout() {
        SimpleDialogUtil.confirmAndCancel(mContext, R.string.dialog_tip_logout, object : SimpleDialogUtil.SimpleClickListener {
            override fun confirm() {
                mLogoutPresenter.logout(mDeviceId)
            }
        })
    }

    // Auth success does not navigate by itself; it requests the status, and the reply arrives in
    // `getAuthStatusSucess`.
    override fun authSucess() {
        mAuthStatusPresenter.getAuthStatus()
    }

    override fun getAuthStatusSucess(code: Int, message: String?, data: AuthStatusBean?) {
        // Only the exact string `AUTHED` unlocks the main screen; null data or any other status
        // keeps the user here with a retry toast.
        if (TextUtils.equals("AUTHED", data?.authStatus)) {//已实名认证
            mAuth = "AUTHED"
            finishAndStartActivity(MainActivity::class.java)
        } else {
            toast(this,"请重新认证")
        }
    }

    override fun logoutSucess() {
        UserManageHelper.reLogin()
    }

    companion object {
        val TYPE_FOR_REG = 1//注册后认证
        val TYPE_FOR_FAIL = 2//认证失败再次认证
        val TYPE_KIND = "type"
        /**
         * Entry point for this screen; the caller must pass `TYPE_FOR_REG` or `TYPE_FOR_FAIL` to
         * pick the wording.
         */
        fun start(context: Context, type: Int) {
            val intent = Intent(context, AuthenticationActivity::class.java)
            intent.putExtra(TYPE_KIND, type)
            context.startActivity(intent)
        }
    }
}
