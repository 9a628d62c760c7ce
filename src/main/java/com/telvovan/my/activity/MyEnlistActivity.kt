/*
 * Shows the user's enrollments in a paged list and opens a recruitment detail Weex page for the
 * tapped row. mPage is set to 1 on onStart and on refresh and incremented on load more.
 * getEnlistSuc replaces the rows for page 1, appends them for later pages, and marks no more data
 * when a later page is empty. The first load comes from onStart rather than initContent.
 */
package com.telvovan.my.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_ui.adapter.OnItemClickListener

import com.telvovan.R
import com.telvovan.common.weex.util.WeexUtil
import com.telvovan.config.BaseMvpTitleActivity
import com.telvovan.my.adapter.EnlistAdapter
import com.telvovan.my.bean.EnlistBean
import com.telvovan.my.mvp.contract.EnlistContract
import com.telvovan.my.mvp.presenter.EnlistPresenter
import kotlinx.android.synthetic.main.activity_my_enlist.*

/**
 * 我的报名
 */
class MyEnlistActivity : BaseMvpTitleActivity(), EnlistContract.IEnlistView {

    @InjectPresenter
    private lateinit var mEnlistPresenter: EnlistPresenter

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MyEnlistActivity::class.java)
            context.startActivity(intent)
        }
    }

    // Backing list shared with the adapter; changes must be followed by a notify call.
    private val mEnlists = mutableListOf<EnlistBean.Enroll>()
    private val mEnlistAdapter: EnlistAdapter by lazy {
        EnlistAdapter(mContext, mEnlists)
    }
    // Current page; 1 means the next response replaces the list.
    private var mPage = 1
    private val mSize = 10

    override fun setContentViewResId(): Int {
        return R.layout.activity_my_enlist
    }

    override fun setTitleResId(): Int {
        return R.string.my_enlist
    }

    override fun initContent() {
        // Sets up the views only; the data request is left to onStart.
        initRecycleView()
    }

    // The list is requested on every onStart, so returning from a detail page reloads it from
    // page 1, which replaces the rows and lets load-more go on again.
    override fun onStart() {
        super.onStart()
        mPage = 1
        smartRefreshLayout.resetNoMoreData()
        requestData()
    }

    override fun requestData() {
        mEnlistPresenter.getEnlist(mPage, mSize)
    }

    private fun initRecycleView() {

        //设置下拉刷新
        smartRefreshLayout.setOnRefreshListener {
            mPage = 1
            requestData()
            // Refresh is finished right after the request is sent, not when data returns.
            it.finishRefresh()
        }

        //设置加载更多
        smartRefreshLayout.setOnLoadMoreListener {
            mPage++
            requestData()
        }

        rv_enlist.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rv_enlist.adapter = mEnlistAdapter
        mEnlistAdapter.setMItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                // For example, recruitId 7 gives the params {"recruitId":7}.
                WeexUtil.startWeexPage(mContext, WeexUtil.projectRecruitDetail, "{\"recruitId\":${mEnlists[position].recruitId}}")
            }
        })
    }

    override fun getEnlistSuc(data: EnlistBean?) {
        // A null response returns without changing the list or the load-more state.
        data ?: return
        val enrolls = data.enrolls
        if (mPage == 1) {
            mEnlists.clear()
        } else {
            if (enrolls.isNullOrEmpty()) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                smartRefreshLayout.finishLoadMore()
            }
        }
        // orEmpty lets a null enrolls list add nothing instead of throwing.
        mEnlists.addAll(enrolls.orEmpty())
        if (mEnlists.isEmpty()) {
            // The empty view is shown only when no rows remain after merging.
            showEmpty()
        }
        mEnlistAdapter.notifyDataSetChanged()
    }
}
