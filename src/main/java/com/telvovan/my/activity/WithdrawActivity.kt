/*
 * Shows the user's withdrawable balance and lets them request a withdrawal. initContent fills in
 * the rule text and then calls requestData, which asks mWaitWithdrawPresenter for the current
 * balance. That presenter reports back through waitWithdrawSuc, which fills in the balance and the
 * min/max labels. Tapping tv_withdraw checks the name and amount on the device and asks for
 * confirmation. Only then does mWithdrawPresenter receive the RSA-encrypted values, and its
 * withdrawSuc callback shows a toast and leaves the screen.
 */
package com.telvovan.my.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_config.util.toast

import com.telvovan.R
import com.telvovan.common.util.EncryptUtil
import com.telvovan.common.util.SimpleDialogUtil
import com.telvovan.common.widget.PicToast
import com.telvovan.config.BaseMvpTitleActivity
import com.telvovan.my.bean.WaitWithDraw
import com.telvovan.my.mvp.contract.WaitWithdrawContract
import com.telvovan.my.mvp.contract.WithdrawContract
import com.telvovan.my.mvp.presenter.WaitWithdrawPresenter
import com.telvovan.my.mvp.presenter.WithdrawPresenter

import kotlinx.android.synthetic.main.activity_withdraw.*

class WithdrawActivity: BaseMvpTitleActivity(), WaitWithdrawContract.IWaitWithdrawView, WithdrawContract.IWithdrawView, View.OnClickListener {
    override fun setContentViewResId() = R.layout.activity_withdraw

    override fun setTitleResId() = R.string.wx_withdraw

    companion object {
        /**
         * Passes no extras, because the screen loads all of its data itself through requestData.
         */
        fun start(context: Context){
           context.startActivity(Intent(context, WithdrawActivity::class.java))
        }
    }
    // Both presenters are lateinit, so reading either one before injection throws
    // UninitializedPropertyAccessException.
    @InjectPresenter
    private lateinit var mWaitWithdrawPresenter: WaitWithdrawPresenter
    @InjectPresenter
    private lateinit var mWithdrawPresenter: WithdrawPresenter
    override fun initContent() {
        findViewById<TextView>(R.id.tv_withdraw_rule).text = "以下规则为示例修工程师端钱包提现规则，请务必仔细阅读规则详情，以确保您的余额可以正常提现\n" +
                "规则说明：\n" +
                "1 请务保证自己所绑定的提现账号正确无误，若绑定账户名错误，我们不进行检测，将严格按照绑定的账号信息进行支付，一旦支付后造成的金额被退回、冻结、消失概与示例修平台无关。\n" +
                "2 提现额度：同一账号，一天只能提现一次，单次提现金额最低不低于50元，最高不超过5000元。\n" +
                "3 提现周期：申请提现后，款项将在24小时内到账，如遇节假日等特殊情况，可能会存在提现延迟，敬请谅解。具体到账时效依据第三方提现平台。\n" +
                "4 针对可疑或违规等工单交易，示例修平台有权冻结用户账户及资金，并配合相关部门对订单及用户操作行为进行调查。\n" +
                "本平台提现解释权归“示例科技有限公司”所有。如有问题，请联系示例修客服000-00000000"
        // Until waitWithdrawSuc arrives, the balance and tip labels keep whatever text the layout
        // gives them.
        requestData()
    }
    override fun initListener() {
        findViewById<TextView>(R.id.tv_withdraw).setOnClickListener(this)
    }
    override fun requestData() {
        mWaitWithdrawPresenter.waitWithdraw()
    }

    // A null result returns before any label is touched. An empty openid only shows a notice
    // dialog: the labels are still filled in, and the withdraw button stays active.
    override fun waitWithdrawSuc(data: WaitWithDraw?) {
        data?:return
        if(TextUtils.isEmpty(data.openid)){
           SimpleDialogUtil.confirm(mContext,"提示","请先关注示例修公众号【示例修服务】～")
        }
        findViewById<TextView>(R.id.tv_can_withdraw).text = "本次可提现：${data.balance}元"
        findViewById<TextView>(R.id.tv_tip).text = "最低提现金额不低于${data.min}元，最高不超过${data.max}元"
    }

    // back() runs right after the toast, so the screen closes on success.
    override fun withdrawSuc() {
        PicToast.show("提现成功")
        back()
    }

    override fun onClick(v: View?) {
        // The view is compared by equality with the synthetic tv_withdraw, which is the only view
        // that initListener registers.
        when(v){
            tv_withdraw -> {
                toWithdraw()
            }
        }
    }

    private fun toWithdraw(){
        val name = et_name.text.toString()
        val money = et_money.text.toString()
        // Only emptiness is checked, so a name made only of spaces passes.
        if(TextUtils.isEmpty(name)){
            toast("请输入提现账户的真实姓名！")
            return
        }
        // an amount that cannot be parsed counts as invalid
        if(TextUtils.isEmpty(money) || (money.toDoubleOrNull() ?: 0.0) <=0){
            toast("请输入合法的金额！")
            return
        }
        // The server's min and max are only displayed and are not checked here. For example, an
        // amount of 10 with a min of 50 still reaches this dialog.
        SimpleDialogUtil.confirmAndCancel(mContext, "您确认要提现到微信钱包？", "取消", "确认提现", object : SimpleDialogUtil.SimpleClickListener {
            override fun confirm() {
                // The amount is encrypted as the raw text typed, not the parsed number, so "050"
                // is sent as "050". Amount comes first and name second, each encrypted separately.
                mWithdrawPresenter.withdraw(
                    EncryptUtil.encryptDocByRsa(money),
                    EncryptUtil.encryptDocByRsa(name)
                )
            }
        })
    }
}
