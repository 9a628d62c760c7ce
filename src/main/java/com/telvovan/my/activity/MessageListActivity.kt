/*
 * Shows a paged list of messages of one type, chosen by the intent extra, and opens each message's
 * target page when it is tapped. List, delete and read requests go through three presenters, and
 * their success callbacks update mMsgDatas, which the adapter shares, before notifying it. mPage
 * drives paging: refresh sets it to 1, load more increments it, and getMsgListSuc replaces the
 * rows on page 1 and appends them otherwise. deletePosition carries the tapped row's index from
 * the delete request to delMsgSuc.
 */
package com.telvovan.my.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_config.util.UserPref

import com.telvovan.R
import com.telvovan.common.activity.web.SecurityH5Activity
import com.telvovan.common.http.UrlConstainer
import com.telvovan.common.weex.util.WeexUtil
import com.telvovan.config.BaseMvpTitleActivity
import com.telvovan.config.Constants
import com.telvovan.my.adapter.MsgListAdapter
import com.telvovan.my.bean.MsgListBean
import com.telvovan.my.mvp.contract.DelMsgContract
import com.telvovan.my.mvp.contract.MsgListContract
import com.telvovan.my.mvp.contract.ReadMsgContract
import com.telvovan.my.mvp.presenter.DelMsgPresenter
import com.telvovan.my.mvp.presenter.MsgListPresenter
import com.telvovan.my.mvp.presenter.ReadMsgPresenter
import com.telvovan.order.inspect.activity.InspectOrderDetailActivity
import kotlinx.android.synthetic.main.activity_message_list.*

/**
 * 消息列表
 */
class MessageListActivity : BaseMvpTitleActivity(), MsgListContract.IMsgListView, DelMsgContract.IDelMsgView, ReadMsgContract.IReadMsgView {

    @InjectPresenter
    private lateinit var mMsgListPresenter: MsgListPresenter
    @InjectPresenter
    private lateinit var mDelMsgPresenter: DelMsgPresenter
    @InjectPresenter
    private lateinit var mReadMsgPresenter: ReadMsgPresenter

    // Token read from the user preference; it is appended to the security detail H5 URL in
    // toOperate.
    private var mToken by UserPref(Constants.PREF_OLD_TOKEN, "")

    companion object {
        // Key shared by start, which writes the type, and mType, which reads it back.
        private var EXTRA_TYPE = "extra_type"
        fun start(context: Context, type: Int) {
            val intent = Intent(context, MessageListActivity::class.java)
            intent.putExtra(EXTRA_TYPE, type)
            context.startActivity(intent)
        }
    }

    private var mPage = 1
    private val mSize = 10
    private var deletePosition: Int = 0
    // Lazy, so the intent is read on first use rather than at construction; a missing extra gives
    // 0.
    private val mType by lazy {
        intent.getIntExtra(EXTRA_TYPE, 0)
    }
    // The adapter is built on this same list, so every change here must be followed by a notify
    // call to show on screen.
    private val mMsgDatas = mutableListOf<MsgListBean.X>()
    private val mMsgListAdapter by lazy {
        MsgListAdapter(mContext, mMsgDatas)
    }

    override fun setTitleResId(): Int {
        return 0
    }

    override fun setContentViewResId(): Int {
        return R.layout.activity_message_list
    }

    override fun initContent() {
        initUI()
        requestData()
    }

    private fun initUI() {
        when (mType) {
            Constants.MSG_TYPE_SYSTEM -> setMainTitle("系统消息")
            Constants.MSG_TYPE_ORDER -> setMainTitle("工单消息")
            Constants.MSG_TYPE_TRAIN -> setMainTitle("培训消息")
            else -> {
            }
        }
        intRecycleView()
    }

    private fun intRecycleView() {
        //设置下拉刷新
        smartRefreshLayout.setOnRefreshListener {
            mPage = 1
            requestData()
            // Refresh is finished right after the request is issued, not when the response
            // arrives.
            it.finishRefresh()
        }

        //设置加载更多
        smartRefreshLayout.setOnLoadMoreListener {
            mPage++
            requestData()
        }

        rv_msg.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rv_msg.adapter = mMsgListAdapter
        mMsgListAdapter.mOperateListener = object : MsgListAdapter.OperateListener {

            override fun onItemClick(position: Int) {
                toOperate(position)
            }

            override fun delete(position: Int) {
                // Saved before the request so delMsgSuc knows which row to remove once the server
                // confirms.
                deletePosition = position
                deleteMsg(mMsgDatas[position].msgId)
            }

        }
    }

    private fun deleteMsg(msgId: Int?) {
        // The !! throws if the message has no id.
        mDelMsgPresenter.delMsg(msgId!!)
    }

    private fun toOperate(position: Int) {
        val msgBean = mMsgDatas[position]
        mReadMsgPresenter.readMsg(msgBean.msgId!!)
        // Marked read locally at once; readMsgSuc does nothing, so the row does not wait for the
        // server.
        mMsgDatas[position].is_read = 1
        mMsgListAdapter.notifyItemChanged(position)
        when (mType) {
            //系统消息
            Constants.MSG_TYPE_SYSTEM -> {
                SystemMessageDetailActivity.start(mContext, msgBean.msgId!!)
            }
            //工单消息
            Constants.MSG_TYPE_ORDER -> {
                // Ticket type picks the page: 1 opens a Weex order detail, 2 opens the H5 security
                // detail with the token, 3 opens the native inspection detail, and any other value
                // opens nothing.
                when (msgBean.ticketType) {
                    1 -> {
                        // For example, ticketId 42 and ticketType 1 give the params
                        // {"ticketId":42,"ticketKind":1}.
                        WeexUtil.startWeexPage(mContext, WeexUtil.orderDetail, "{\"ticketId\":${msgBean.ticketId},\"ticketKind\":${msgBean.ticketType}}")
                    }

                    2 -> {
                        SecurityH5Activity.start(mContext, UrlConstainer.h5AppUrl + "#/securityDetail?id=${msgBean.ticketId!!}&token=$mToken")
                    }

                    3 -> {
                        InspectOrderDetailActivity.start(mContext, msgBean.ticketId!!)
                    }
                }
            }

            //培训消息
            Constants.MSG_TYPE_TRAIN -> {
                WeexUtil.startWeexPage(mContext, WeexUtil.projectTrain, "{\"projectId\":${msgBean.projectId}}")
            }
        }
    }

    override fun requestData() {
        mMsgListPresenter.getMsgList(mPage, mSize, mType)
    }

    override fun getMsgListSuc(data: MsgListBean?) {
        // A null response returns without touching the list or the load-more state.
        data ?: return
        val list = data.list
        // Page 1 clears the old rows. Later pages end the load-more animation, switching to
        // no-more-data when a page comes back empty.
        if (mPage == 1) {
            mMsgDatas.clear()
        } else {
            if (list.isNullOrEmpty()) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                smartRefreshLayout.finishLoadMore()
            }
        }
        mMsgDatas.addAll(list.orEmpty())
        // The empty view is shown only when the combined list has no rows, not when a later page
        // is empty.
        if (mMsgDatas.isEmpty()) {
            showEmpty()
        }
        mMsgListAdapter.notifyDataSetChanged()
    }

    override fun delMsgSuc() {
        // Removes the row at the index saved by the delete listener.
        mMsgDatas.removeAt(deletePosition)
        mMsgListAdapter.notifyItemRemoved(deletePosition)
    }

    override fun readMsgSuc() {
    }
}
