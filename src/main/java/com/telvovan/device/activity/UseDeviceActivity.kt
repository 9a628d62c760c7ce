/*
 * Shows a searchable, paged list of records loaded through DeviceRecycleListPresenter.
 * Pull-to-refresh and search reset to page 1, and load-more advances the page. Each of them calls
 * requestData, which sends the page, size and current search text. The presenter answers through
 * getApplyRecycleListSuc, which replaces or extends the shared list, updates the load-more state
 * and redraws the adapter. Failures go to showError, which stops both refresh indicators.
 */
package com.telvovan.device.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_ui.adapter.OnItemClickListener

import com.telvovan.R
import com.telvovan.common.widget.SearchView
import com.telvovan.config.BaseMvpTitleActivity
import com.telvovan.device.adapter.UseDeviceAdapter
import com.telvovan.device.bean.DeviceRecycleBean
import com.telvovan.device.mvp.contract.DeviceRecycleListContract
import com.telvovan.device.mvp.presenter.DeviceRecycleListPresenter

import kotlinx.android.synthetic.main.activity_use_device.*

class UseDeviceActivity : BaseMvpTitleActivity(), DeviceRecycleListContract.IDeviceApplyListView {

    @InjectPresenter
    private lateinit var mDeviceRecycleListPresenter: DeviceRecycleListPresenter

    // Incremented by load-more and set back to 1 by refresh and search; getApplyRecycleListSuc
    // reads it to choose between replacing and appending.
    private var mPage = 1

    private var mSize = 10

    private var mKeyword = ""


    // Filled only by getApplyRecycleListSuc, which calls notifyDataSetChanged afterwards so the
    // adapter shows the new rows.
    private val mUseDeviceDatas: MutableList<DeviceRecycleBean.X> = mutableListOf()

    private val mUseDeviceAdapter: UseDeviceAdapter by lazy {
        UseDeviceAdapter(
            mContext,
            mUseDeviceDatas
        )
    }

    override fun setTitleResId(): Int {
        return R.string.use_device
    }

    override fun setContentViewResId(): Int {
        return R.layout.activity_use_device
    }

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
        // Read again on every request, so refresh and load-more reuse whatever text is in the box
        // at that moment.
        mKeyword = searchView.getText().trim()
        mDeviceRecycleListPresenter.getApplyRecycleList(mPage, mSize, mKeyword, 2)
    }

    private fun initRecycleViews() {
        smartRefreshLayout.setOnRefreshListener { refreshLayout ->
            mPage = 1
            requestData()
            // Called right after the request is sent, so the refresh spinner stops before the
            // response arrives.
            refreshLayout.finishRefresh()
        }

        // This indicator is not stopped here; getApplyRecycleListSuc or showError ends it.
        smartRefreshLayout.setOnLoadMoreListener { refreshLayout ->
            mPage++
            requestData()
        }
        // 布局管理器
        rv_list.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        // 设置适配器
        rv_list.adapter = mUseDeviceAdapter
        mUseDeviceAdapter.setMItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {

            }
        })
    }

    private fun toSearch() {
        mPage = 1
        // Clears an earlier no-more-data state so load-more works again for the new keyword.
        smartRefreshLayout.resetNoMoreData()
        requestData()
    }

    override fun getApplyRecycleListSuc(data: DeviceRecycleBean?) {
        if (data == null) {
            return
        }
        val dataList = data.list
        // For example, page 1 clears the old rows first; page 3 returning no rows marks no more
        // data, while page 3 returning 10 rows just ends the load and appends them.
        if (mPage == 1) {
            mUseDeviceDatas.clear()
        } else {
            if (dataList.isNullOrEmpty()) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                //完成加载
                smartRefreshLayout.finishLoadMore()
            }
        }
        mUseDeviceDatas.addAll(dataList.orEmpty())
        // Checks the total list, not just this page, so an empty later page keeps the existing
        // rows visible.
        if (mUseDeviceDatas.size == 0) {
            showEmpty()
        }

        mUseDeviceAdapter.notifyDataSetChanged()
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
        // Both indicators are stopped because the failed request may have come from either refresh
        // or load-more.
        smartRefreshLayout.finishLoadMore()
        smartRefreshLayout.finishRefresh()
    }
}
