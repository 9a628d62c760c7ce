/*
 * Shows the user's balance and linked Alipay and WeChat accounts, and routes taps to settlement,
 * income detail, binding, unbinding and withdrawal. Wallet data is fetched through the wallet
 * presenter on every onStart, after a BindWxEvent arrives over EventBus, and after a successful
 * unbind, so the view refreshes whenever the account links may have changed. The two cached
 * account fields, filled by getWalletInfoSuc, decide whether a tap binds or unbinds and which
 * account the withdraw dialog receives. Registration with EventBus in initContent is paired with
 * unregistration in onDestroy.
 */
package com.telvovan.my.activity

import android.text.TextUtils
import android.view.View

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_config.util.toast

import com.telvovan.R
import com.telvovan.common.helper.WXLoginHelper
import com.telvovan.common.util.SimpleDialogUtil
import com.telvovan.config.BaseMvpNoTitleActivity
import com.telvovan.my.bean.BindWxEvent
import com.telvovan.my.bean.WalletInfo
import com.telvovan.my.dialog.PayDialog
import com.telvovan.my.mvp.contract.UnbindWechatContract
import com.telvovan.my.mvp.contract.WalletInfoContract
import com.telvovan.my.mvp.presenter.UnbindWechatPresenter
import com.telvovan.my.mvp.presenter.WalletInfoPresenter

import kotlinx.android.synthetic.main.activity_my_wallet.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 钱包界面
 */
class MyWalletActivity : BaseMvpNoTitleActivity(), WalletInfoContract.IWalletInfoView, View.OnClickListener, UnbindWechatContract.IUnbindWechatView {

    /**
     * 获取钱包数据
     */
    @InjectPresenter
    private lateinit var mWalletInfoPresenter: WalletInfoPresenter

    /**
     * 解绑微信
     */
    @InjectPresenter
    private lateinit var mUnbindWechatPresenter: UnbindWechatPresenter

    /**
     * Cached account strings from the last wallet response; null or empty means not bound, which
     * sends a tap down the bind path instead of the unbind path.
     */
    private var mAlipayAccount: String? = ""
    private var mWXAccount: String? = ""

    override fun setContentView(): Int {
        return R.layout.activity_my_wallet
    }

    override fun initContent() {
        // Registering here and unregistering in onDestroy keeps EventBus from holding this
        // activity after it is destroyed.
        EventBus.getDefault().register(this)
        initListener()
    }

    override fun onStart() {
        super.onStart()
        // Fetching in onStart rather than initContent refreshes the balance and accounts each time
        // the user returns from another screen.
        requestData()
    }

    private fun initListener() {
        tv_withdraw.setOnClickListener(this)
        tv_wait_charge.setOnClickListener(this)
        tv_income_detail.setOnClickListener(this)
        rl_alipay_account.setOnClickListener(this)
        rl_wx_account.setOnClickListener(this)
    }

    override fun requestData() {
        mWalletInfoPresenter.getWalletInfo()
    }

    override fun getWalletInfoSuc(data: WalletInfo?) {
        // A null response keeps the previous labels and cached accounts unchanged.
        if (data == null) return
        tv_balance.text = "${data.balance}"
        mAlipayAccount = data.alipay
        mWXAccount = data.wechat
        // TextUtils.isEmpty treats both null and "" as unbound, so either case shows the bind
        // prompt.
        if (!TextUtils.isEmpty(mAlipayAccount)) {
            tv_alipay_account.text = data.alipay
        }else {
            tv_alipay_account.text = "去绑定"
        }
        if (!TextUtils.isEmpty(mWXAccount)) {
            tv_wx_account.text = data.wechat
        }else {
            tv_wx_account.text = "去绑定"
        }
    }

    /**
     * Delivered on the main thread, so the presenter call and the later view updates run on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BindWxEvent) {
        requestData()
    }

    override fun onClick(v: View?) {
        // Each branch compares the clicked view by equality against a synthetic view reference; a
        // view not listed does nothing.
        when(v) {
            tv_wait_charge -> {
                startActivity(WaitSettelActivity::class.java)
            }
            tv_income_detail -> {
                startActivity(BudgetActivity::class.java)
            }
            rl_alipay_account -> {
                toAlipay()
            }
            rl_wx_account -> {
                toWx()
            }
            tv_withdraw -> {
                val dialog = PayDialog()
                // orEmpty passes "" instead of null when no WeChat account is cached.
                dialog.createDialog(mContext, mWXAccount.orEmpty()).show()
            }
        }
    }

    private fun toWx() {
        // With no WeChat account, a tap starts WeChat authorization; otherwise the user must
        // confirm before the unbind request is sent.
        if (TextUtils.isEmpty(mWXAccount)) {
            WXLoginHelper.sendAuthReq()
        } else {
            SimpleDialogUtil.doubleBtnWithTip(mContext, "确认解绑？", "解绑微信账号后将无法继续使用它登陆该示例工程师端账号", object : SimpleDialogUtil.SimpleClickListener {
                override fun confirm() {
                    mUnbindWechatPresenter.unbindWechat()
                }
            })
        }
    }

    private fun toAlipay() {
        // Only the unbound case opens a screen; a tap on a bound Alipay account does nothing.
        if (TextUtils.isEmpty(mAlipayAccount)) {
            startActivity(BindAlipayActivity::class.java)
        } else {

        }
    }

    override fun unbindWechatSuc() {
        toast("解绑成功")
        // Refetching updates the cached WeChat account and its label to match the server after
        // unbinding.
        requestData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
