/*
 * Shows a paged, searchable list of settle-account records loaded through
 * SettleAccountListPresenter, and lets the user pick a record or return a device through
 * DeviceReturnPresenter. Launch extras set the entrance type, kind type, ticket id and the serial
 * ids already selected. initContent builds the list and sends the first request. Refresh,
 * load-more and search each reset or advance mPage before calling requestData. Results arrive in
 * getSettleAccountListSuc, which disables already-selected items and then replaces or extends
 * mSettleAccountDatas, the list shared with the adapter. A device return stores the row index in
 * mCurrentDelPostion so that returnDeviceSuc can remove that row later.
 */
package com.telvovan.device.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import cn.obsarix.common_config.mvp.InjectPresenter

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.telvovan.R
import com.telvovan.common.util.SimpleDialogUtil
import com.telvovan.common.widget.SearchView
import com.telvovan.config.BaseMvpTitleActivity
import com.telvovan.device.adapter.SettleAccountAdapter
import com.telvovan.device.bean.SettleAccountEvent
import com.telvovan.device.bean.SettleAccountListBean
import com.telvovan.device.mvp.contract.DeviceReturnContract
import com.telvovan.device.mvp.contract.SettleAccountListContract
import com.telvovan.device.mvp.presenter.DeviceReturnPresenter
import com.telvovan.device.mvp.presenter.SettleAccountListPresenter

import kotlinx.android.synthetic.main.activity_settle_account.*

import org.greenrobot.eventbus.EventBus

class SettleAccountActivity : BaseMvpTitleActivity(), SettleAccountListContract.ISettleAccountListView, DeviceReturnContract.IDeviceReturnView {

    /**
     * Page counter, starting at 1; when it is 1, the next result replaces the list instead of
     * being appended.
     */
    private var mPage: Int = 1
    private var mSize: Int = 10
    /**
     * Search text sent with every request; only toSearch sets it, so refresh and load-more keep
     * the current filter.
     */
    private var mKeyword = ""
    private val mKindType by lazy { intent.getStringExtra(KIND_TYPE) }
    private val mTicketId by lazy { intent.getStringExtra(TICKET_ID) }

    val mEntranceType by lazy {
        intent.getStringExtra(ENTRANCE_TYPE)
    }

    /**
     * Serial ids passed in by the caller; rows that match are shown with use and return disabled.
     */
    private val mSelectedList by lazy { intent.getStringArrayListExtra(SELECTED_LIST) }
    /**
     * Handed to the adapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged instead of being reassigned.
     */
    val mSettleAccountDatas = mutableListOf<SettleAccountListBean.X>()
    private var mSettleAccountAdapter: SettleAccountAdapter? = null
    @InjectPresenter
    private lateinit var mSettleAccountListPresenter: SettleAccountListPresenter

    @InjectPresenter
    private lateinit var mDeviceReturnPresenter: DeviceReturnPresenter

    override fun initContent() {
        initRecycleViews()
        requestData()
    }

    override fun initListener() {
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
        // A missing KIND_TYPE extra is sent as an empty string, while the ticket id is passed
        // exactly as read.
        val kindType = if (mKindType == null){
            ""
        }else{
            mKindType!!
        }
        mSettleAccountListPresenter.getSettleAccountList(mPage, mSize, mKeyword, kindType, mTicketId)
    }

    private fun initRecycleViews() {
        // Only the order entrance lets rows be picked; the flag is computed once, when the adapter
        // is built.
        val isCanGetDevice = TextUtils.equals(APPLY_TYPE_ORDER, mEntranceType)
        smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                mPage = 1
                requestData()
                // The refresh indicator is closed at once, without waiting for the response.
                refreshlayout.finishRefresh()
            }
        })

        smartRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                mPage++
                requestData()
            }
        })

        mSettleAccountAdapter = SettleAccountAdapter(mContext, mSettleAccountDatas, isCanGetDevice)
        rv_list.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rv_list.adapter = mSettleAccountAdapter

        mSettleAccountAdapter?.mOperateListener = object : SettleAccountAdapter.OperateListener {
            // For the order entrance, the chosen record is posted on the EventBus and also
            // returned as the "settleAccountData" result with code 200 before the screen closes;
            // other entrance types ignore the tap.
            override fun use(adapterPosition: Int) {
                when (TextUtils.equals(mEntranceType, APPLY_TYPE_ORDER)) {
                //领用设备
                    true -> {
                        val evevt =  SettleAccountEvent()
                        evevt.data = mSettleAccountDatas[adapterPosition]
                        EventBus.getDefault()?.post(evevt)
                        val intent = Intent()
                        intent.putExtra("settleAccountData", mSettleAccountDatas[adapterPosition])
                        setResult(200, intent)
                        back()
                    }
                    false -> {}
                }
            }

            override fun deviceBack(adapterPosition: Int) {

                SimpleDialogUtil.confirmAndCancel(mContext, "您确定要归还当前设备", object : SimpleDialogUtil.SimpleClickListener {
                    override fun confirm() {
                        // The position is stored because returnDeviceSuc receives no index; a
                        // second return confirmed before the first succeeds overwrites it.
                        mCurrentDelPostion = adapterPosition
                        mDeviceReturnPresenter.returnDevice(mSettleAccountDatas[adapterPosition].applySerialId!!)
                    }
                })

            }

        }
    }

    private fun toSearch() {
        mKeyword = searchView.getText().trim().toString()
        mPage = 1
        // Clears the no-more-data state left by an earlier load-more, so paging works again for
        // the new keyword.
        smartRefreshLayout.resetNoMoreData()
        requestData()
    }

    companion object {

        val APPLY_TYPE_ORDER = "apply_type_order"
        val APPLY_TYPE_ACTIVE = "apply_type_active"
        private val ENTRANCE_TYPE = "entrance_type"
        private val KIND_TYPE = "KIND_TYPE"
        private val TICKET_ID = "TICKET_ID"
        private val SELECTED_LIST = "SELECTED_LIST"

        /**
         * Both starters put the same four extras, and the selected list is cast to ArrayList.
         * startActivityResult uses request code 100, and use answers it with result code 200.
         */
        fun start(context: Context, enterType: String, kindType: String,ticketId:String,selctedList:List<String>){
            val intent = Intent(context, SettleAccountActivity::class.java)
            intent.putExtra(ENTRANCE_TYPE, enterType)
            intent.putExtra(KIND_TYPE, kindType)
            intent.putExtra(TICKET_ID, ticketId)
            intent.putStringArrayListExtra(SELECTED_LIST, selctedList as ArrayList<String>)
            context.startActivity(intent)
        }

        fun startActivityResult(context: Activity, enterType: String, kindType: String,ticketId:String,selctedList:List<String>){
            val intent = Intent(context, SettleAccountActivity::class.java)
            intent.putExtra(ENTRANCE_TYPE, enterType)
            intent.putExtra(KIND_TYPE, kindType)
            intent.putExtra(TICKET_ID, ticketId)
            intent.putStringArrayListExtra(SELECTED_LIST, selctedList as ArrayList<String>)
            context.startActivityForResult(intent,100)
        }

    }

    override fun setContentViewResId(): Int  = R.layout.activity_settle_account

    override fun setTitleResId(): Int = R.string.my_settle_account

    override fun getSettleAccountListSuc(data: SettleAccountListBean?) {

        if (data == null) {
            return
        }

        data?.list?.let {
            for(item in data.list!!){
                // Ids are compared as strings, so applySerialId goes through toString, and a null
                // id becomes "null".
                if(mSelectedList.contains(item.applySerialId.toString())){
                    item.canUse = false
                    item.canReturn = false
                }
            }
        }

        // Page 1 clears the old rows. A later page finishes load-more and marks no more data when
        // its list is null or empty; for example, page 3 returning zero items stops further
        // load-more.
        if (mPage == 1) {
            mSettleAccountDatas.clear()
        } else {
            when (data.list?.isEmpty() ?: true) {
                true -> smartRefreshLayout.finishLoadMoreWithNoMoreData()
                false -> smartRefreshLayout.finishLoadMore()
            }
        }


        mSettleAccountDatas.addAll(data?.list.orEmpty())
        // The empty view is shown only when the whole list is empty; showContent is what hides it
        // again.
        if (mSettleAccountDatas.size == 0) {
            showEmpty()
        }
        mSettleAccountAdapter?.notifyDataSetChanged()
    }

    internal var mCurrentDelPostion: Int = 0

    override fun returnDeviceSuc() {
        // Removes the row at the index stored when the return was confirmed.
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

        // Both indicators are closed on error, so a failed page load or refresh does not leave a
        // spinner running.
        smartRefreshLayout.finishLoadMore()
        smartRefreshLayout.finishRefresh()
    }
}
