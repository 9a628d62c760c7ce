/*
 * Shows settle-account records page by page with a keyword search, and lets the user either pick a
 * record to hand back to the caller or return a device. Refresh, load-more and search set mPage
 * and mKeyword before calling requestData. The list presenter answers through
 * getSettleAccountListSuc, which replaces mSettleAccountDatas on page 1 and appends to it
 * otherwise. Records whose id is in the caller's selected list are marked neither usable nor
 * returnable. A device return saves the tapped row in mCurrentDelPostion before calling the return
 * presenter, and returnDeviceSuc removes that row.
 */
package com.telvovan.device.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import cn.obsarix.common_config.mvp.InjectPresenter

import com.telvovan.R
import com.telvovan.common.util.SimpleDialogUtil
import com.telvovan.common.widget.SearchView
import com.telvovan.config.BaseMvpTitleActivity
import com.telvovan.device.adapter.SettleAccountAdapter
import com.telvovan.device.bean.SettleAccountEvent
import com.telvovan.device.bean.SettleAccountListBean
import com.telvovan.device.mvp.contract.V2DeviceReturnContract
import com.telvovan.device.mvp.contract.V2SettleAccountListContract
import com.telvovan.device.mvp.presenter.V2DeviceReturnPresenter
import com.telvovan.device.mvp.presenter.V2SettleAccountListPresenter

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_settle_account.*

import org.greenrobot.eventbus.EventBus

class V2SettleAccountActivity :
    BaseMvpTitleActivity(),
    V2SettleAccountListContract.ISettleAccountListView,
    V2DeviceReturnContract.IDeviceReturnView {

    @InjectPresenter
    private lateinit var mSettleAccountListPresenter: V2SettleAccountListPresenter
    private var mSettleAccountAdapter: SettleAccountAdapter? = null
    private var mPage = 1
    private var mSize = 10
    private var mKeyword = ""

    /**
     * These extras are read lazily from the launching intent and are null if absent. requestData
     * turns a null kind type into an empty string but passes the ticket id as it is.
     */
    private val mKindType by lazy { intent.getStringExtra(KIND_TYPE) }
    private val mTicketId by lazy { intent.getStringExtra(TICKET_ID) }
    val mEntranceType by lazy { intent.getStringExtra(ENTRANCE_TYPE) }

    /**
     * Ids of records the caller has already chosen. It is first read when the first page arrives.
     */
    private val mSelectedList by lazy { intent.getStringArrayListExtra(SELECTED_LIST) }

    override fun initContent() {
        initRecycleViews()
        requestData()

    }

    override fun initListener() {
        // An empty search is accepted, so clearing the box and searching runs toSearch with a
        // blank keyword.
        searchView.setCanEmptySearch(true)
        searchView.setMSearchEventListener(object : SearchView.SearchEventListener {
            override fun search(content: String) {
                toSearch()
            }

            override fun click() {
            }
        })
    }

    override fun requestData() {
        mSettleAccountListPresenter.getSettleAccountList(
            mPage,
            mSize,
            mKeyword,
            mKindType ?: "",
            mTicketId
        )
    }

    private fun initRecycleViews() {
        // Rows are in select mode only when the screen was opened with APPLY_TYPE_ORDER.
        val selectMode = TextUtils.equals(APPLY_TYPE_ORDER, mEntranceType)
        smartRefreshLayout.setOnRefreshListener {
            mPage = 1
            requestData()
            // The refresh spinner is closed right after the request is sent, without waiting for
            // the response.
            it.finishRefresh()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            // The page number is raised before the request, so the response handler sees mPage
            // above 1 and appends. For example, the first load-more asks for page 2 of size 10.
            mPage++
            requestData()
        }
        // The adapter holds this same list instance. Later clear and addAll calls change it in
        // place and only need notifyDataSetChanged.
        mSettleAccountAdapter = SettleAccountAdapter(mContext, mSettleAccountDatas, selectMode)
        rv_list.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        rv_list.adapter = mSettleAccountAdapter
        mSettleAccountAdapter?.mOperateListener =
            object : SettleAccountAdapter.OperateListener {
                override fun use(adapterPosition: Int) {
                    // Picking a record does nothing unless the screen was opened from an order.
                    if (TextUtils.equals(
                            this@V2SettleAccountActivity.mEntranceType,
                            APPLY_TYPE_ORDER
                        )
                    ) {
                        // The chosen record goes out two ways: as an EventBus event and as a
                        // result with code 200 under the extra "settleAccountData". After that the
                        // screen closes.
                        val settleAccountEvent = SettleAccountEvent()
                        settleAccountEvent.data = mSettleAccountDatas[adapterPosition]
                        EventBus.getDefault().post(settleAccountEvent)
                        val intent = Intent()
                        intent.putExtra(
                            "settleAccountData",
                            mSettleAccountDatas[adapterPosition]
                        )
                        this@V2SettleAccountActivity.setResult(200, intent)
                        back()
                    }
                }

                override fun deviceBack(adapterPosition: Int) {
                    SimpleDialogUtil.confirmAndCancel(
                        mContext, "您确定要归还当前设备", object : SimpleDialogUtil.SimpleClickListener {
                            override fun confirm() {
                                // The position is saved before the call because returnDeviceSuc
                                // gets no argument and uses this field to know which row to
                                // remove.
                                mCurrentDelPostion = adapterPosition
                                // A record without an applySerialId throws here instead of sending
                                // a request.
                                mDeviceReturnPresenter.returnDevice(
                                    mSettleAccountDatas[adapterPosition].applySerialId
                                        ?: throw NullPointerException()
                                )
                            }
                        })

                }
            }
    }

    /**
     * 执行搜索
     */
    private fun toSearch() {
        // Surrounding spaces are trimmed, and the search starts again from page 1.
        mKeyword = searchView.text.trim()
        mPage = 1
        // This clears a no-more-data state from an earlier search so that load-more works again.
        smartRefreshLayout.resetNoMoreData()
        requestData()
    }

    override fun getSettleAccountListSuc(data: SettleAccountListBean?) {
        data?.run {
            list?.forEach {
                // Ids are compared as strings against the caller's selected list. A match disables
                // both the use and return actions for that record.
                if (mSelectedList.contains(it.applySerialId.toString())) {
                    it.canUse = false
                    it.canReturn = false
                }
            }
            // Page 1 replaces the list. Later pages append, and an empty page ends paging with the
            // no-more-data state.
            if (mPage == 1) {
                mSettleAccountDatas.clear()
            } else {
                if (list.isNullOrEmpty()) smartRefreshLayout.finishLoadMoreWithNoMoreData()
                else smartRefreshLayout.finishLoadMore()
            }
            mSettleAccountDatas.addAll(list.orEmpty())
            // The empty view is shown only when the whole list, not just this page, has no rows.
            if (mSettleAccountDatas.size == 0) showEmpty()
            mSettleAccountAdapter?.notifyDataSetChanged()
        }
    }

    override fun setTitleResId() = R.string.my_settle_account
    override fun setContentViewResId() = R.layout.activity_settle_account
    private val mSettleAccountDatas = mutableListOf<SettleAccountListBean.X>()
    @InjectPresenter
    lateinit var mDeviceReturnPresenter: V2DeviceReturnPresenter

    var mCurrentDelPostion = 0
    override fun returnDeviceSuc() {
        // This removes the row saved in mCurrentDelPostion by the return confirmation.
        mSettleAccountDatas.removeAt(mCurrentDelPostion)
        mSettleAccountAdapter?.notifyDataSetChanged()
    }

    override fun showContent() {
        super.showContent()
        fl_empty.visibility = View.GONE
    }

    override fun showEmpty() {
        fl_empty.visibility = View.VISIBLE
    }

    override fun showError() {
        super.showError()
        // Both spinners are closed because the failed request may have come from either a refresh
        // or a load-more.
        smartRefreshLayout.finishLoadMore()
        smartRefreshLayout.finishRefresh()
    }

    companion object {
        /**
         * Intent extra keys and entrance values. APPLY_TYPE_ORDER turns on select mode and the
         * result delivery.
         */
        private var ENTRANCE_TYPE = "entrance_type"
        val APPLY_TYPE_ORDER = "apply_type_order"
        val APPLY_TYPE_ACTIVE = "apply_type_active"
        private var KIND_TYPE = "KIND_TYPE"
        private var TICKET_ID = "TICKET_ID"
        private var SELECTED_LIST = "SELECTED_LIST"

        fun start(
            context: Context,
            enterType: String,
            kindType: String,
            ticketId: String,
            selctedList: List<String>
        ) {
            val starter = Intent(context, V2SettleAccountActivity::class.java)
                .putExtra(ENTRANCE_TYPE, enterType)
                .putExtra(KIND_TYPE, kindType)
                .putExtra(TICKET_ID, ticketId)
                .putStringArrayListExtra(SELECTED_LIST, selctedList as ArrayList<String>?)
            context.startActivity(starter)
        }

        /**
         * 打开
         * enterType：apply_type_order：订单进入，apply_type_active：独立进入结算
         */
        fun startActivityResult(
            context: Activity, enterType: String, kindType: String,
            ticketId: String, selctedList: List<String>
        ) {
            val starter = Intent(context, V2SettleAccountActivity::class.java)
                .putExtra(ENTRANCE_TYPE, enterType)
                .putExtra(KIND_TYPE, kindType)
                .putExtra(TICKET_ID, ticketId)
                .putStringArrayListExtra(SELECTED_LIST, selctedList as ArrayList<String>?)
            // Request code 100 is used here. A record picked in order mode comes back with result
            // code 200.
            context.startActivityForResult(starter, 100)
        }
    }
}
