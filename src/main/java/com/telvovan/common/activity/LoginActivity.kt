/*
 * Handles sign-in by phone number and SMS code, plus register and visitor-login entry points,
 * acting as the view for three injected presenters. Rx text streams keep the login button enabled
 * only while both fields hold text, and a throttled click stream triggers login. Presenter
 * callbacks decide where the user goes next: MainActivity, or AuthenticationActivity when the
 * account is not "AUTHED". A second back press within two seconds finishes the activity and ends
 * the process.
 */
package com.telvovan.common.activity

import android.text.TextUtils
import android.view.View

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_config.util.toast

import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.telvovan.MainActivity
import com.telvovan.R
import com.telvovan.common.bean.LoginBean
import com.telvovan.common.mvp.contract.LoginByCodeContract
import com.telvovan.common.mvp.contract.SmsCodeContract
import com.telvovan.common.mvp.contract.VisitorLoginContract
import com.telvovan.common.mvp.presenter.LoginByCodePresenter
import com.telvovan.common.mvp.presenter.SmsCodePresenter
import com.telvovan.common.mvp.presenter.VisitorLoginPresenter
import com.telvovan.common.util.ConfigPref
import com.telvovan.common.util.StringCheckUtil
import com.telvovan.config.BaseMvpNoTitleActivity
import com.telvovan.config.Constants

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseMvpNoTitleActivity(), View.OnClickListener, SmsCodeContract.ISmsCodeView,
        LoginByCodeContract.ILoginCodeView, VisitorLoginContract.IVisitorLoginView {

    @InjectPresenter
    private lateinit var mSmsCodePresenter: SmsCodePresenter

    @InjectPresenter
    private lateinit var mLoginByCodePresenter: LoginByCodePresenter

    @InjectPresenter
    private lateinit var mVisitorLoginPresenter: VisitorLoginPresenter

    // Phone number saved under Constants.PREF_SAVA_PHONE; when non-empty, initView prefills the
    // phone field with it and puts the cursor at its end.
    private var mSavePhone by ConfigPref(Constants.PREF_SAVA_PHONE, "")

    // Time of the last back press that only showed the exit tip; 0 means none yet.
    private var exitTime: Long = 0

    override fun initContent() {
        initListener()
        initView()
    }

    private fun initView() {
        if (!TextUtils.isEmpty(mSavePhone)) {
            piv_phone.editText?.setText(mSavePhone)
            piv_phone.editText?.setSelection(mSavePhone.length)
        }
    }

    // The login click stream uses throttleFirst of one second, so repeated taps within that window
    // trigger toLogin only once.
    private fun initListener() {
        //根据手机号和验证码输入框的内容更改按钮状态,和清除框状态
        val disposableLogin = Observable.combineLatest(RxTextView.textChanges(piv_phone.editText!!),
                RxTextView.textChanges(et_code),
                BiFunction<CharSequence, CharSequence, Boolean> { phone, code ->
                    piv_phone.showClearIcon(piv_phone.hasFous && phone.isNotEmpty())
                    // The button is enabled only when both fields are non-empty. The clear icon
                    // shows only while the phone field has focus and holds text.
                    return@BiFunction !(TextUtils.isEmpty(phone) || TextUtils.isEmpty(code))
                }).subscribe({ isLoginBtnEnable ->
            //登录按钮
            tv_login.isEnabled = isLoginBtnEnable
        })

        //登录按钮 点击事件
        val disposableLoginClick = RxView.clicks(tv_login)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe({ toLogin() })

        //获取验证码，注册，游客
        cdt_code.setOnClickListener(this)
        tv_register.setOnClickListener(this)
        tv_visitor_login.setOnClickListener(this)

        // Both subscriptions are registered through the login presenter's addDisposable rather
        // than kept by the activity.
        mLoginByCodePresenter.addDisposable(disposableLogin)
        mLoginByCodePresenter.addDisposable(disposableLoginClick)
    }

    override fun onClick(v: View?) {
        when (v) {
            cdt_code -> sendCode()
            tv_register -> startActivity(RegisterActivity::class.java)
            tv_visitor_login -> mVisitorLoginPresenter.visitorLogin()
        }
    }

    //登录
    private fun toLogin() {
        val phone = piv_phone.editText?.text.toString().trim()
        val code = et_code.text.toString().trim()

        // If either value fails StringCheckUtil, nothing is sent and this method gives no feedback
        // of its own.
        if (StringCheckUtil.isPhoneValide(phone) && StringCheckUtil.isCodeValide(code)) {
            mLoginByCodePresenter.loginByCode(phone, code)
        }
    }

    //发送验证码
    private fun sendCode() {
        val phone = piv_phone.editText?.text.toString().trim()

        if (StringCheckUtil.isPhoneValide(phone)) {
            // Constants.CODE_FOR_LOGIN is passed so the presenter requests a code for login.
            mSmsCodePresenter.sendCode(phone, Constants.CODE_FOR_LOGIN)
        }
    }

    //登录成功
    override fun loginByCodeSucess(data: LoginBean?) {
        // Any other status, including a null data or a null authStatus, goes to the authentication
        // screen instead of MainActivity.
        if (TextUtils.equals("AUTHED", data?.authStatus)) {
            //认证通过
            finishAndStartActivity(MainActivity::class.java)
        } else {
            //去认证
            finish()
            // Started after finish() using mContext, so the login screen is not left on the back
            // stack.
            AuthenticationActivity.start(mContext, AuthenticationActivity.TYPE_FOR_FAIL)
        }
    }

    //游客登录成功
    override fun visitorLoginSucess(data: LoginBean?) {
        finishAndStartActivity(MainActivity::class.java)
    }

    //验证码发送成功
    override fun senCodeSuc() {
        // The countdown starts only after the presenter reports that the code was sent, not on the
        // tap itself.
        cdt_code.start()
    }

    override fun setContentView(): Int {
        return R.layout.activity_login
    }

    override fun onBackPressed() {
        // Two-press exit: a first press at time t shows the tip. A second press before t+2000 ms
        // exits, and a later one just shows the tip again and resets the time.
        if (System.currentTimeMillis() - exitTime > 2000) {
            toast(this, getString(R.string.tip_exit))

            exitTime = System.currentTimeMillis()
        } else {
            this.finish()
            // After finish(), System.exit(0) ends the whole process.
            System.exit(0)
        }
    }
}
