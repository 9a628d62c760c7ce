/*
 * Runs the registration screen: reactive listeners enable the submit button and throttle its taps,
 * and plain click handling sends a verification code, picks an area through a dialog, or opens the
 * agreement page. A submit trims the phone and code, runs the phone, code, area and agreement
 * checks in that order, and passes phone, code and area id to the register presenter only if all
 * pass. The SMS presenter calls back to start cdt_code after a code is sent. Successful
 * registration closes this screen and opens authentication. Both subscriptions are handed to the
 * register presenter.
 */
package com.telvovan.common.activity

import android.graphics.Paint
import android.text.Html
import android.text.TextUtils
import android.view.View

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_config.util.toast

import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.textChanges
import com.telvovan.R
import com.telvovan.common.activity.web.CommonWebViewActivity
import com.telvovan.common.fragment.AddressDialog
import com.telvovan.common.mvp.contract.RegisterContract
import com.telvovan.common.mvp.contract.SmsCodeContract
import com.telvovan.common.mvp.presenter.RegisterPresenter
import com.telvovan.common.mvp.presenter.SmsCodePresenter
import com.telvovan.common.util.StringCheckUtil
import com.telvovan.config.BaseMvpTitleActivity
import com.telvovan.config.Constants

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction

import kotlinx.android.synthetic.main.activity_register.*

import java.util.concurrent.TimeUnit

class RegisterActivity : BaseMvpTitleActivity(), View.OnClickListener,
        SmsCodeContract.ISmsCodeView, RegisterContract.IRegisterView {


    @InjectPresenter
    private lateinit var mRegisterPresenter: RegisterPresenter
    @InjectPresenter
    private lateinit var mSmsCodePresenter: SmsCodePresenter
    /**
     * Area key from the dialog; stays -1 until a selection is made, and the area check reads the
     * label text rather than this value.
     */
    private var mAreaId: Int = -1

    override fun setContentViewResId(): Int {
        return R.layout.activity_register
    }

    override fun setTitleResId(): Int {
        return R.string.register
    }

    override fun initContent() {
        tv_register_protocol.paint.flags = Paint.UNDERLINE_TEXT_FLAG//增加下划线效果
        tv_tip.text = Html.fromHtml("<font color=\'#0A92FF'>温馨提示：</font>${getString(R.string.register_tip)}")
    }

    override fun initListener() {
        // If the edit text is absent this is null, and the !! below fails setup with a
        // NullPointerException.
        val phoneChanges = piv_phone.editText?.textChanges()
        val codeChanges = et_code.textChanges()
        // Yields true whenever either field has text; with both empty it falls back to whether the
        // button's own label is non-empty, so enabling does not depend on input validity, which
        // toRegister checks instead.
        val changeDisposable = Observable.combineLatest(phoneChanges!!, codeChanges, BiFunction<CharSequence, CharSequence, Boolean> { phone, code ->
            piv_phone.showClearIcon(piv_phone.hasFous && phone.isNotEmpty())
            if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(code)) {
                !TextUtils.isEmpty(tv_register.text)
            } else {
                true
            }
        }).subscribe {
            tv_register.isEnabled = it
        }
        // After one tap passes, further taps within one second are dropped, so a quick double tap
        // registers once.
        val submitDisposable = tv_register.clicks().throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    toRegister()
                }

        cdt_code.setOnClickListener(this)
        ll_area.setOnClickListener(this)
        tv_register_protocol.setOnClickListener(this)
        mRegisterPresenter.addDisposable(changeDisposable)
        mRegisterPresenter.addDisposable(submitDisposable)
    }


    override fun onClick(v: View?) {
        when (v) {
        //获取验证码
            cdt_code -> sendCode()
        //选择区域
            ll_area -> AddressDialog().createDialog(mContext).apply {
                // The chosen key and address are stored together, and the shown address is what
                // isValideArea later tests.
                this.mSelectResult = object : AddressDialog.SelectResult {
                    override fun result(key: Int, address: String) {
                        mAreaId = key
                        tv_area.text = address
                    }

                }
            }.show()
        //注册协议
            tv_register_protocol -> CommonWebViewActivity.start(mContext, "https://h5.repairapp.example/introduce.html")
        }
    }

    /**
     * Called after the code request succeeds, so cdt_code starts only once a code was actually
     * sent.
     */
    override fun senCodeSuc() {
        cdt_code.start()
    }

    /**
     * 发送验证码
     */
    private fun sendCode() {
        // If the edit text is absent, the safe call gives null and toString turns it into the text
        // "null".
        val phone = piv_phone?.editText?.text.toString().trim()
        if (StringCheckUtil.isPhoneValide(phone)) {
            mSmsCodePresenter.sendCode(phone, Constants.CODE_FOR_REGISTER)
        }
    }

    /**
     * 执行注册
     */
    private fun toRegister() {
        val phone = piv_phone?.editText?.text.toString().trim()
        val code = et_code.text.toString().trim()
        // && short-circuits, so only the first failing check runs and shows its message; the area
        // and agreement checks toast on their own.
        if (StringCheckUtil.isPhoneValide(phone) && StringCheckUtil.isCodeValide(code) && isValideArea() && isAgreeProtocol()) {
            mRegisterPresenter.register(phone, code, mAreaId)
        }
    }

    override fun registerSucess() {
        // This screen finishes before authentication opens, so back from there does not return to
        // registration.
        finish()
        AuthenticationActivity.start(mContext, AuthenticationActivity.TYPE_FOR_REG)
    }

    /**
     * 区域有效性判断
     */
    private fun isValideArea(): Boolean {
        // Only a blank label fails; any selected address text passes.
        val area = tv_area.text.toString().trim()
        return if (TextUtils.isEmpty(area)) {
            toast(this, "请选择一个有效的地址")
            false
        } else {
            true
        }
    }

    /**
     * 注册协议
     */
    private fun isAgreeProtocol(): Boolean {
        return if (cb_protocol.isChecked) {
            true
        } else {
            toast(this, "亿修哥特别提醒您，在注册成为用户之前，请认真阅读并同意遵守《亿修哥用户协议》，方可进行用户注册～")
            false
        }
    }
}
