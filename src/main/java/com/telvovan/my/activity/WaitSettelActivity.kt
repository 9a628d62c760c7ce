/*
 * Paged list of items awaiting settlement, which can be filtered by a chosen finish date. `mPage`,
 * `mSize` and `mFinishTime` are shared state: pull-to-refresh, load-more, search and the date
 * picker all change them, then call `requestData`, which sends all three to the presenter.
 * `waitSettleSuc` replaces the list on page 1 and appends on later pages, then refreshes the
 * adapter.
 */
package com.telvovan.my.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import cn.obsarix.common_config.mvp.InjectPresenter

import com.jzxiang.pickerview.data.Type
import com.jzxiang.pickerview.listener.OnDateSetListener
import com.telvovan.R
import com.telvovan.common.util.TimePickerUtil
import com.telvovan.common.util.TimeUtil
import com.telvovan.common.widget.SearchView
import com.telvovan.config.BaseMvpTitleActivity
import com.telvovan.my.adapter.WaitSettleAdapter
import com.telvovan.my.bean.WaitSettleBean
import com.telvovan.my.mvp.contract.WaitSettleContract
import com.telvovan.my.mvp.presenter.WaitSettlePresenter

import kotlinx.android.synthetic.main.activity_wait_settel.*

class WaitSettelActivity : BaseMvpTitleActivity(), WaitSettleContract.IWaitSettleView {
    @InjectPresenter
    private lateinit var mWaitSettlePresenter: WaitSettlePresenter
    private val mSettleDatas = mutableListOf<WaitSettleBean.X>()
    private val mWaitSettleAdapter by lazy { WaitSettleAdapter(mContext, mSettleDatas) }
    // Page numbers start at 1; page 1 means a fresh list.
    private var mPage = 1
    private val mSize = 10
    // Holds the picked date as whole seconds in text form, set by `chooseTime`.
    private var mFinishTime = ""

    override fun initContent() {
        initRecycleView()
        requestData()
    }

    override fun initListener() {
        with(searchView) {
            // Tapping the search view opens the date picker, and empty searches are allowed so
            // that clearing the text can reset the filter.
            this.setClickState(true)
            setCanEmptySearch(true)
            setMSearchEventListener(object : SearchView.SearchEventListener {
                override fun search(content: String) {
                    // A search always restarts at page 1. Empty text clears the date filter;
                    // otherwise the filter keeps the date set by the picker, and the typed text
                    // itself is never sent.
                    mPage = 1
                    if (TextUtils.isEmpty(content))
                        mFinishTime = ""
                    requestData()
                }

                override fun click() {
                    chooseTime()
                }
            })
        }
    }

    private fun initRecycleView() {
        refreshLayout.setOnRefreshListener {
            mPage = 1
            requestData()
            // The refresh indicator is closed right after the request is sent, not when the
            // response arrives.
            it.finishRefresh()
        }
        refreshLayout.setOnLoadMoreListener {
            // Incremented before the request, so after page 1 the next load asks for page 2.
            mPage++
            requestData()
        }
        rv_list.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        rv_list.adapter = mWaitSettleAdapter
    }

    override fun setContentViewResId() = R.layout.activity_wait_settel

    override fun setTitleResId() = R.string.wait_settle

    override fun requestData() {
        mWaitSettlePresenter.waitSettle(mPage, mSize, mFinishTime)
    }

    /**
     * 选择时间
     */
    private fun chooseTime() {
        // The selectable range runs from about two years ago (1000L*3600*24*365*2 ms, or 730 days,
        // computed in Long) up to now.
        TimePickerUtil.show(mContext, supportFragmentManager, Type.YEAR_MONTH_DAY, System.currentTimeMillis() - 1000L * 3600L * 24 * 365 * 2, System.currentTimeMillis(), OnDateSetListener { _, millSeconds ->
            mFinishTime = (millSeconds / 1000).toString()
            // This only updates the displayed text; the new filter is applied when a search is
            // fired.
            searchView.setText(TimeUtil.parseTimeStr(millSeconds, "yyyy-MM-dd"))
        }, null)
    }

    // A null response returns early without touching the list or the loading indicators.
    override fun waitSettleSuc(data: WaitSettleBean?) { with(data ?: return) {
        if (mPage == 1) {
            mSettleDatas.clear()
        } else {
            // On pages after the first, a null or empty list means the end was reached; otherwise
            // the load-more indicator just closes.
            if (list == null || list!!.isEmpty())
                refreshLayout.finishLoadMoreWithNoMoreData()
            else
                refreshLayout.finishLoadMore()
        }
        mSettleDatas += list.orEmpty()
        // The empty view shows only when the whole list, not just this page, is empty.
        if (mSettleDatas.isEmpty()) {
            showEmpty()
        }
        mWaitSettleAdapter.notifyDataSetChanged()
    } }

    override fun showEmpty() {
        fl_empty.visibility = View.VISIBLE
    }

    override fun showContent() {
        super.showContent()
        fl_empty.visibility = View.GONE
    }

    // On failure, both the refresh and load-more indicators are closed, whichever one was active.
    override fun showError() {
        super.showError()
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

}
