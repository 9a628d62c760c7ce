/*
 * Shows a paged, searchable list of devices, lets the user pick some and sends the merged
 * selection back through EventBus. start() packs the apply target, provider id, organ id and
 * current list into the intent, and initContent wires listeners and the list, then asks the
 * presenter for page 1. getDeviceAddListSuc fills mAddDeviceDatas, and item taps toggle each row's
 * select flag and record its position. The right title click merges the picked rows into
 * mCurrentList and posts an AddDeviceEvent before closing. mCurrentIds is filled only when
 * mCurrentList is first read, so mCurrentList must be read before mCurrentIds is trusted.
 */
package com.telvovan.device.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_config.util.logee
import cn.obsarix.common_config.util.toast
import cn.obsarix.common_ui.adapter.OnItemClickListener

import com.telvovan.R
import com.telvovan.common.widget.SearchView
import com.telvovan.common.widget.TitleView
import com.telvovan.config.BaseMvpNoTitleActivity
import com.telvovan.device.adapter.AddDeviceAdapter
import com.telvovan.device.bean.AddDeviceEvent
import com.telvovan.device.bean.DeviceAddListBean
import com.telvovan.device.mvp.contract.DeviceAddListContract
import com.telvovan.device.mvp.presenter.DeviceAddListPresenter

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_add_device.*
import org.greenrobot.eventbus.EventBus

class AddDeviceActivity : BaseMvpNoTitleActivity(), DeviceAddListContract.IDeviceAddListView {

    @InjectPresenter
    private lateinit var mDeviceAddListPresenter: DeviceAddListPresenter

    /**
     * Each intent value falls back to 0 when its extra is absent.
     */
    private val mApplyTarget: Int by lazy {
        intent.getIntExtra(Companion.APPLY_TARGET, 0)
    }
    private val mServiceProviderId: Int by lazy {
        intent.getIntExtra(Companion.SERVICE_PROVIDER_ID, 0)
    }
    private val mOrganId: Int by lazy {
        intent.getIntExtra(Companion.ORGAN_ID, 0)
    }

    private val mCurrentIds = mutableListOf<Long>()
    /**
     * The lazy block also adds every partsId to mCurrentIds, so both collections start in step,
     * and the !! throws if any passed item has a null partsId.
     */
    private val mCurrentList: MutableList<DeviceAddListBean.X> by lazy {
        val tempList = intent.getSerializableExtra(Companion.CURRENT_LIST) as MutableList<DeviceAddListBean.X>
        tempList.forEach {
            mCurrentIds.add(it.partsId!!)
        }
        tempList
    }

    private val mAddDeviceDatas = mutableListOf<DeviceAddListBean.X>()
    private val mAddDeviceAdapter: AddDeviceAdapter by lazy {
        AddDeviceAdapter(mContext, mAddDeviceDatas)
    }

    /**
     * Pages count from 1, and both pull-to-refresh and search reset the page to 1.
     */
    private var mPage = 1//页数
    private var mSize = 10//每页大小
    private var mKeyWord = ""
    //选择的位置
    private val mSelectPositions = mutableListOf<Int>()

    override fun initContent() {
        initListener()
        initRecycleViews()
        requestData()
    }

    override fun requestData() {
        mDeviceAddListPresenter.getDeviceAddList(mPage, mSize, mKeyWord, mApplyTarget, mServiceProviderId, mOrganId)
    }

    private fun initRecycleViews() {
        // finishRefresh runs right after the request is sent, without waiting for the response.
        refreshLayout.setOnRefreshListener {
            mPage = 1
            requestData()
            it.finishRefresh()
        }
        // The load-more indicator is closed later, in getDeviceAddListSuc or showError.
        refreshLayout.setOnLoadMoreListener {
            ++mPage
            requestData()
        }
        rv_list.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rv_list.adapter = mAddDeviceAdapter
        mAddDeviceAdapter.setMItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                val itemData = mAddDeviceDatas.get(position)
                // For target 3, any device already in the current list is refused. Otherwise a
                // device is refused only when its entry has reached its limit: with num 2 and
                // total 2 it is refused, with num 1 and total 2 it may be picked. The return
                // leaves onItemClick, so the row's selection is not toggled.
                if (mApplyTarget == 3){
                    mCurrentList.forEach {
                        if (it.partsId == itemData.partsId){
                            toast("您已选择过该设备！")
                            return
                        }
                    }
                }else{
                    mCurrentList.forEach {
                        if (it.partsId == itemData.partsId && it.num >= it.total!!){
                            toast("已经达到该设备的选择上限！")
                            return
                        }

                    }
                }

                // Selecting adds the position at most once, and deselecting removes that position
                // value again.
                itemData.select = !itemData.select
                if (itemData.select) {
                    if (!mSelectPositions.contains(position)) {
                        mSelectPositions.add(position)
                    }

                } else {
                    if (mSelectPositions.contains(position)) {
                        mSelectPositions.remove(position)
                    }
                }
                mAddDeviceAdapter.notifyDataSetChanged()
            }
        })
    }

    private fun initListener() {
        tv_title.setTitleListner(object : TitleView.OnTitleClickListener {
            override fun leftClick() {
                back()
            }

            override fun rightClick() {
                logee(mSelectPositions.toString())
                // A device already in the list gets its matching entry's num raised by one, for
                // example from 1 to 2. A new device is appended, and its id is recorded so that
                // later positions in the same loop with the same partsId increment it instead of
                // appending it twice.
                mSelectPositions.forEach {
                    val itemData = mAddDeviceDatas[it]
                    if (mCurrentIds.contains(itemData.partsId)) {
                        mCurrentList.forEach {
                            if (it.partsId == itemData.partsId) {
                                it.num += 1
                            }
                        }
                    } else {
                        mCurrentIds.add(itemData.partsId!!)
                        mCurrentList.add(itemData)
                    }
                }
                val addDeviceEvent = AddDeviceEvent()
                addDeviceEvent.data = mCurrentList
                // The event is posted before back(), so subscribers get the merged list while this
                // screen closes.
                EventBus.getDefault().post(addDeviceEvent)
                back()
            }
        })

        searchView.setCanEmptySearch(true)
        searchView.setMSearchEventListener(object : SearchView.SearchEventListener {
            override fun search(content: String) {
                toSearch()
            }

            override fun click() {

            }
        })
    }

    private fun toSearch() {
        mPage = 1
        // Reset so that loading more works again after an earlier end of data.
        refreshLayout.resetNoMoreData()
        mKeyWord = searchView.getText().trim().toString()
        requestData()
    }

    override fun getDeviceAddListSuc(data: DeviceAddListBean?) {
        if (data == null) {
            return
        }
        val list = data.list.orEmpty()
        // Page 1 replaces all rows and clears the selections, since the old positions would point
        // at new rows. A later page is appended, and an empty later page marks the end of the
        // data.
        if (mPage == 1) {
            mAddDeviceDatas.clear()
            mSelectPositions.clear()
        } else {
            if (list.isEmpty()) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                refreshLayout.finishLoadMore()
            }
        }
        mAddDeviceDatas.addAll(list)
        // The empty view is shown only when no rows remain at all, and showContent hides it again.
        if (mAddDeviceDatas.size == 0){
            showEmpty()
        }
        mAddDeviceAdapter.notifyDataSetChanged()
    }

    override fun showContent() {
        super.showContent()
        fl_empty.visibility = View.GONE
    }

    override fun showEmpty() {
        fl_empty.visibility = View.VISIBLE
    }

    /**
     * An error closes both the refresh and the load-more indicators, so neither keeps spinning.
     */
    override fun showError() {
        super.showError()
        refreshLayout.finishLoadMore()
        refreshLayout.finishRefresh()
    }

    override fun setContentView() = R.layout.activity_add_device

    companion object {
        private var APPLY_TARGET = "APPLY_TARGET"
        private var SERVICE_PROVIDER_ID = "SERVICE_PROVIDER_ID"
        private var ORGAN_ID = "ORGAN_ID"
        private var CURRENT_LIST = "CURRENT_LIST"
        fun start(context: Context, applyTarget: Int, serviceProviderId: Int, organId: Int, currentList: List<DeviceAddListBean.X>) {
            val starter = Intent(context, AddDeviceActivity::class.java)
            starter.putExtra(APPLY_TARGET, applyTarget)
            starter.putExtra(SERVICE_PROVIDER_ID, serviceProviderId)
            starter.putExtra(ORGAN_ID, organId)
            // The cast fails unless the passed list is also Serializable, such as an ArrayList.
            starter.putExtra(CURRENT_LIST, currentList as Serializable)
            context.startActivity(starter)
        }
    }

}
