/*
 * Message centre with three categories, system, order and train. initContent asks
 * CheckMsgPresenter for a summary, and checkMsgSuc shows a tip dot for each category with a count
 * above zero and fills its latest title. Tapping a row opens MessageListActivity with the matching
 * type constant.
 */
package com.telvovan.my.activity

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.obsarix.common_config.mvp.InjectPresenter

import com.telvovan.R
import com.telvovan.config.BaseMvpTitleActivity
import com.telvovan.config.Constants
import com.telvovan.my.bean.CheckMsgBean
import com.telvovan.my.mvp.contract.CheckMsgContract
import com.telvovan.my.mvp.presenter.CheckMsgPresenter

class MessageActivity : BaseMvpTitleActivity(), View.OnClickListener, CheckMsgContract.ICheckMsgView {
    override fun setContentViewResId(): Int = R.layout.activity_message

    /**
     * lateinit, so injection must finish before initContent calls requestData; otherwise the first
     * access throws.
     */
    @InjectPresenter
    private lateinit var mCheckMsgPresenter: CheckMsgPresenter

    override fun initContent() {
        requestData()
    }

    override fun requestData() {
        mCheckMsgPresenter.checkMsg()
    }

    override fun initListener() {
        findViewById<RelativeLayout>(R.id.rl_system_msg).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_order_msg).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_train_msg).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            // Rows are matched by comparing the clicked view with fresh lookups; each maps to one
            // Constants.MSG_TYPE_* value.
            findViewById<RelativeLayout>(R.id.rl_system_msg) -> {
                MessageListActivity.start(mContext, Constants.MSG_TYPE_SYSTEM)
            }
            findViewById<RelativeLayout>(R.id.rl_order_msg) -> {
                MessageListActivity.start(mContext, Constants.MSG_TYPE_ORDER)
            }
            findViewById<RelativeLayout>(R.id.rl_train_msg) -> {
                MessageListActivity.start(mContext, Constants.MSG_TYPE_TRAIN)
            }
        }
    }

    override fun checkMsgSuc(data: CheckMsgBean?) {
        // A null summary leaves dots and titles as they were.
        data ?: return
        // The dot shows only for a count above zero: sys = 3 makes it VISIBLE, 0 makes it GONE.
        // The order row reads the ticket count.
        findViewById<ImageView>(R.id.iv_system_msg_tip).visibility = if (data.sys!! > 0) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.iv_order_msg_tip).visibility = if (data.ticket!! > 0) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.iv_train_msg_tip).visibility = if (data.train!! > 0) View.VISIBLE else View.GONE

        // Titles are shown as returned, with no formatting.
        findViewById<TextView>(R.id.tv_system_msg).text = data.sysTitle
        findViewById<TextView>(R.id.tv_order_title).text = data.ticketTitle
        findViewById<TextView>(R.id.tv_train_title).text = data.trainTitle
    }

    override fun setTitleResId(): Int = R.string.message
}
