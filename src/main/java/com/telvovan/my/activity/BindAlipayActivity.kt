/*
 * Screen for binding an account. It has a bind button and a countdown code view, both routed to
 * one onClick, and a tip line rendered from HTML.
 */
package com.telvovan.my.activity

import android.text.Html
import android.view.View
import android.widget.TextView

import cn.obsarix.common_ui.widget.CountDownTextView

import com.telvovan.R
import com.telvovan.config.BaseMvpTitleActivity

class BindAlipayActivity : BaseMvpTitleActivity(), View.OnClickListener {
    override fun onClick(v: View?) {
        when (v) {
            findViewById<TextView>(R.id.tv_bind) -> {
            }
            findViewById<CountDownTextView>(R.id.cdt_code)->{

            }
        }
    }

    override fun initContent() {
        val tip = findViewById<TextView>(R.id.tv_tip)
        // Html.fromHtml turns the font tag into a span, so only the prefix before the colon is
        // colored.
        tip.text = Html.fromHtml("<font color='#0A92FF'>温馨提示：</font>绑定的手机号用于余额提现，请务必绑定正确的手机号～")
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_bind).setOnClickListener(this)
        // Both views share this activity as listener; onClick tells them apart by comparing
        // against fresh lookups.
        findViewById<CountDownTextView>(R.id.cdt_code).setOnClickListener(this)
    }


    override fun setContentViewResId(): Int = R.layout.activity_bind_alipay

    override fun setTitleResId(): Int = R.string.bind_alipay
}
