/*
 * Shows the user's device apply history as a paged list that can be filtered by keyword and by
 * date. Refresh, load-more, search and date picks all set mPage and call requestData, which sends
 * page, size, keyword and date to the presenter. Results come back through getApplyListSuc, which
 * either replaces or extends the shared list and then redraws the adapter. Keyword and date stay
 * set across pages, so later pages keep the same filters.
 */
package com.telvovan.device.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_ui.adapter.OnItemClickListener

import com.jzxiang.pickerview.data.Type
import com.jzxiang.pickerview.listener.OnDateSetListener
import com.telvovan.R
import com.telvovan.common.util.TimePickerUtil
import com.telvovan.common.util.TimeUtil
import com.telvovan.common.widget.SearchView
import com.telvovan.config.BaseMvpTitleActivity
import com.telvovan.device.adapter.MyApplyAdapter
import com.telvovan.device.bean.DeviceApplyHistoryBean
import com.telvovan.device.mvp.contract.DeviceApplyListContract
import com.telvovan.device.mvp.presenter.DeviceApplyListPresenter

import kotlinx.android.synthetic.main.activity_my_apply.*

/**
 * Describe: 我的申请
 */
class MyApplyActivity : BaseMvpTitleActivity(), DeviceApplyListContract.IDeviceApplyListView {

    // Filled through @InjectPresenter, and requestData uses it from initContent onward.
    @InjectPresenter
    private lateinit var mDeviceApplyListPresenter: DeviceApplyListPresenter
    // One-based page number: page 1 replaces the list and any higher page appends to it.
    private var mPage = 1
    private var mSize = 10
    private var mKeyword = ""
    // Stays set until another date is picked, because neither search nor refresh clears it.
    private var mApplyTime = ""
    // The adapter holds this same list, so it is changed in place and then redrawn with
    // notifyDataSetChanged.
    private val mMyDeviceDatas = mutableListOf<DeviceApplyHistoryBean.X>()
    private val mMyApplyAdapter by lazy {
        MyApplyAdapter(mContext, mMyDeviceDatas)
    }

    override fun setContentViewResId(): Int {
        return R.layout.activity_my_apply
    }

    override fun setTitleResId(): Int {
        return R.string.my_apply
    }

    override fun initContent() {
        initRecycleViews()
        requestData()
    }

    override fun initListener() {
        searchView.setCanEmptySearch(true)
        searchView.showRIghtPic(true)
        searchView.mExtraEventListener = object : SearchView.ExtraEventListener {
            override fun click() {
                chooseTime()
            }
        }
        searchView.mSearchEventListener = object : SearchView.SearchEventListener {
            override fun search(content: String) {
                toSearch()
            }

            override fun click() {

            }
        }
    }

    private fun toSearch() {
        mPage = 1
        smartRefreshLayout.resetNoMoreData()
        mKeyword = searchView.text.trim().toString()
        requestData()
    }

    private fun chooseTime() {
        // selectable range: the last 730 days up to now
        TimePickerUtil.show(mContext, supportFragmentManager, Type.YEAR_MONTH_DAY, System.currentTimeMillis() - 730 * 24 * 60 * 60 * 1000L, System.currentTimeMillis(), OnDateSetListener { _, millseconds ->
            mPage = 1
            // Clearing the no-more state lets paging start again for the new date filter.
            smartRefreshLayout.resetNoMoreData()
            mApplyTime = TimeUtil.parseTimeStr(millseconds, "yyyy-MM-dd")
            requestData()
        }, null)
    }

    override fun requestData() {
        mDeviceApplyListPresenter.getApplyList(mPage, mSize, mKeyword, mApplyTime)
    }

    private fun initRecycleViews() {
        smartRefreshLayout.setOnRefreshListener {
            mPage = 1
            requestData()
            // Refresh is finished right away, before any response arrives.
            it.finishRefresh()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            // The page advances before the request is sent, so the response is handled as an
            // append.
            mPage++
            requestData()
        }
        rv_list.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        rv_list.adapter = mMyApplyAdapter
        mMyApplyAdapter.setMItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                // The position indexes mMyDeviceDatas directly.
                MyApplyDetailActivity.start(mContext, mMyDeviceDatas[position].applyId!!)
            }
        })
    }

    // If data is null, neither the list nor the load-more state changes.
    override fun getApplyListSuc(data: DeviceApplyHistoryBean?) {
        data?.apply {
            if (mPage == 1) {
                mMyDeviceDatas.clear()
            } else {
                // On later pages an empty result ends paging; for example, page 3 returning 0
                // items shows the no-more state.
                if (list.isNullOrEmpty()) {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    smartRefreshLayout.finishLoadMore()
                }
            }
            list?.let { mMyDeviceDatas.addAll(it) }
            // This check runs after appending, so only a first page with no items shows the empty
            // view.
            if (mMyDeviceDatas.size == 0) {
                showEmpty()
            }
            mMyApplyAdapter.notifyDataSetChanged()
        }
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
        // Both states are finished, so the spinner stops whichever request failed.
        smartRefreshLayout.finishLoadMore()
        smartRefreshLayout.finishRefresh()
    }

}
