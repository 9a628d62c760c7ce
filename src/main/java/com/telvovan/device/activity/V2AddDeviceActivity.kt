/*
 * Shows a paged, searchable list of devices to pick from, then merges the picks into a list handed
 * in by the caller, posts that list on EventBus and closes. The caller passes a target type, two
 * ids and the current list through start, and the presenter loads pages and calls back
 * getDeviceAddListSuc, which replaces or appends rows depending on mPage. A tap toggles a row's
 * selection, and the selection is tracked by position in mSelectPositions, which is cleared
 * whenever page one reloads.
 */
package com.telvovan.device.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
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
import com.telvovan.device.mvp.contract.V2DeviceAddListContract
import com.telvovan.device.mvp.presenter.V2DeviceAddListPresenter
import kotlinx.android.synthetic.main.activity_add_device.*
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

class V2AddDeviceActivity : BaseMvpNoTitleActivity(), V2DeviceAddListContract.IDeviceAddListView {
    @InjectPresenter
    private lateinit var mDeviceAddListPresenter: V2DeviceAddListPresenter

    companion object {
        private val APPLY_TARGET = "APPLY_TARGET"
        private val SERVICE_PROVIDER_ID = "SERVICE_PROVIDER_ID"
        private val ORGAN_ID = "ORGAN_ID"
        private val CURRENT_LIST = "CURRENT_LIST"
        /**
         * The list is cast to Serializable for the extra, so the caller must pass a serializable
         * list type such as ArrayList.
         */
        fun start(
            context: Context,
            applyTarget: Int,
            serviceProviderId: Int,
            organId: Int,
            currentList: MutableList<DeviceAddListBean.X>
        ) {
            val intent = Intent(context, V2AddDeviceActivity::class.java)
            intent.putExtra(APPLY_TARGET, applyTarget)
            intent.putExtra(SERVICE_PROVIDER_ID, serviceProviderId)
            intent.putExtra(ORGAN_ID, organId)
            intent.putExtra(CURRENT_LIST, currentList as Serializable)
            context.startActivity(intent)
        }

    }

    /**
     * Any missing extra reads as 0.
     */
    private val mApplyTarget by lazy { intent.getIntExtra(APPLY_TARGET, 0) }
    private val mServiceProviderId by lazy { intent.getIntExtra(SERVICE_PROVIDER_ID, 0) }
    private val mOrganId by lazy { intent.getIntExtra(ORGAN_ID, 0) }
    private val mCurrentIds = ArrayList<Long>()
    /**
     * Deserialized on first use, and the apply block fills mCurrentIds with each item's partsId at
     * that moment, so a null partsId throws here. onItemClick touches this list before it can
     * select anything, so mCurrentIds is filled before rightClick reads it.
     */
    private val mCurrentList by lazy {
        (intent.getSerializableExtra(CURRENT_LIST) as MutableList<DeviceAddListBean.X>).apply {
            this.forEach {
                mCurrentIds.add(it.partsId!!)
            }
        }
    }
    private val mAddDeviceDatas = ArrayList<DeviceAddListBean.X>()
    private val mAddDeviceAdapter by lazy { AddDeviceAdapter(mContext, mAddDeviceDatas) }
    /**
     * One-based page number, reset to 1 by pull-to-refresh and by search.
     */
    private var mPage = 1
    private var mSize = 10
    private var mKeyWord: String = ""

    override fun setContentView(): Int {
        return R.layout.activity_add_device
    }

    override fun initContent() {
        initListener()
        initRecycleViews()
        requestData()
    }

    override fun requestData() {
        mDeviceAddListPresenter.getDeviceAddList(
            mPage,
            mSize,
            mKeyWord,
            mApplyTarget,
            mServiceProviderId,
            mOrganId
        )
    }

    private val mSelectPositions = ArrayList<Int>()

    private fun initRecycleViews() {
        refreshLayout.setOnRefreshListener {
            mPage = 1
            requestData()
            // The refresh spinner is closed as soon as the request is sent, not when its data
            // arrives.
            it.finishRefresh()
        }
        refreshLayout.setOnLoadMoreListener {
            // The next page is appended in getDeviceAddListSuc, because mPage is no longer 1.
            mPage += 1
            requestData()
        }
        rv_list.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        rv_list.adapter = mAddDeviceAdapter
        mAddDeviceAdapter.mItemClickListener = object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                val bean = mAddDeviceDatas[position]
                //判断已选择设备
                if (mApplyTarget == 3) {
                    mCurrentList.forEach {
                        if (it.partsId == bean.partsId) {
                            toast("您已选择过该设备！")
                            return
                        }
                    }
                } else {
                    mCurrentList.forEach {
                        if (it.partsId == bean.partsId && it.num >= it.total!!) {
                            toast("已经达到该设备的选择上限！")
                            return
                        }
                    }
                }
                // Positions index into mAddDeviceDatas, so they only stay valid until page one is
                // reloaded.
                bean.select = !bean.select
                if (bean.select) {
                    if (!mSelectPositions.contains(position))
                        mSelectPositions.add(position)
                } else {
                    if (mSelectPositions.contains(position))
                        mSelectPositions.remove(position)
                }
                mAddDeviceAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun initListener() {
        tv_title.setTitleListner(object : TitleView.OnTitleClickListener {
            override fun leftClick() {
                back()
            }

            override fun rightClick() {
                logee(mSelectPositions.toString())
                //处理新增设备
                mSelectPositions.forEach {
                    val partsId = mAddDeviceDatas[it].partsId
                    if (mCurrentIds.contains(partsId)) {
                        mCurrentList.forEach { currentItem ->
                            if (currentItem.partsId == partsId) {
                                currentItem.num += 1
                            }
                        }
                    } else {
                        mCurrentIds.add(partsId!!)
                        mCurrentList.add(mAddDeviceDatas[it])
                    }
                }
                // The event carries mCurrentList with the merged items.
                EventBus.getDefault().post(AddDeviceEvent().apply { this.data = mCurrentList })
                back()
            }

        })
        // Empty searches are allowed, so clearing the text and searching reloads the unfiltered
        // list.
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
        // This re-enables load-more after an earlier page set the no-more-data state.
        refreshLayout.resetNoMoreData()
        mKeyWord = searchView.text.trim().toString()
        requestData()
    }

    override fun getDeviceAddListSuc(data: DeviceAddListBean?) {
        // A null result returns without changing rows or loading indicators.
        if (data == null) return
        val list = data.list.orEmpty()
        // Page one replaces the rows and drops the selections, because the old positions would
        // point at new rows. On later pages, an empty result switches the layout to no-more-data.
        if (mPage == 1) {
            mAddDeviceDatas.clear()
            mSelectPositions.clear()
        } else {
            if (list.isNullOrEmpty()) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                refreshLayout.finishLoadMore()
            }
        }
        mAddDeviceDatas.addAll(list)
        // This only shows the empty view. Hiding it again is left to showContent.
        if (mAddDeviceDatas.size == 0) {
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
     * Both the refresh and load-more indicators are stopped, since either kind of request may have
     * failed.
     */
    override fun showError() {
        super.showError()
        refreshLayout.finishLoadMore()
        refreshLayout.finishRefresh()
    }
}
