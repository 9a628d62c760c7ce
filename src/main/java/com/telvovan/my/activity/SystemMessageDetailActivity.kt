/*
 * Shows the detail of one system message, identified by an integer id passed as an intent extra.
 * `initContent` calls `requestData`, which asks `MsgDetailPresenter` for the message. The
 * presenter's result arrives in `getMsgDetailSuc`, which fills the title, subtitle, formatted push
 * time and content.
 */
package com.telvovan.my.activity

import android.content.Context
import android.content.Intent

import cn.obsarix.common_config.mvp.InjectPresenter

import com.telvovan.R
import com.telvovan.common.util.TimeUtil
import com.telvovan.config.BaseMvpTitleActivity
import com.telvovan.my.bean.MsgListBean
import com.telvovan.my.mvp.contract.MsgDetailContract
import com.telvovan.my.mvp.presenter.MsgDetailPresenter

import kotlinx.android.synthetic.main.activity_system_message_detail.*

class SystemMessageDetailActivity : BaseMvpTitleActivity(), MsgDetailContract.IMsgDetailView {
    companion object {
        private var EXTRA_MSG_ID = "extra_msg_id"

        fun start(context: Context, msgId: Int) {
            val starter = Intent(context, SystemMessageDetailActivity::class.java)
                    .putExtra(EXTRA_MSG_ID, msgId)
            context.startActivity(starter)
        }

        fun start2(context: Context, msgId: Int) {
            val starter = Intent(context, SystemMessageDetailActivity::class.java)
                    .putExtra(EXTRA_MSG_ID, msgId)
            // `FLAG_ACTIVITY_NEW_TASK` is needed when the caller's context is not an Activity,
            // such as a service or receiver context.
            starter.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(starter)
        }
    }

    @InjectPresenter
    private lateinit var mMsgDetailPresenter: MsgDetailPresenter
    // Lazy, so the intent is read on first use, after the activity exists. A missing extra yields
    // id 0.
    private val mMsgId by lazy { intent.getIntExtra(EXTRA_MSG_ID, 0) }

    override fun setContentViewResId() = R.layout.activity_system_message_detail

    // No static title here; the title comes from the loaded message in `getMsgDetailSuc`.
    override fun setTitleResId() = 0

    override fun initContent() {
        requestData()
    }

    override fun requestData() {
        mMsgDetailPresenter.getMsgDetail(mMsgId)
    }

    override fun getMsgDetailSuc(data: MsgListBean.X?) {
        // A null `data` or null title throws here. Past this point `data` is smart-cast to
        // non-null for the lines below.
        setMainTitle(data?.title ?: throw NullPointerException())
        tv_detail_title.text = data.subtitle
        // A null `pushTime` also throws; otherwise it is formatted with the date-and-seconds
        // pattern.
        tv_time.text = TimeUtil.parseTimeStr(data.pushTime
                ?: throw NullPointerException(), "yyyy-MM-dd HH:mm:ss")
        tv_content.text = data.content
    }
}
