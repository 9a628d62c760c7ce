/*
 * Shows a paged list of BudgetBean.X items in a RecyclerView with pull-to-refresh and load-more,
 * filtered by an integer type read from the fragment arguments. initData reads that type, wires
 * the refresh layout and adapter, then asks the injected presenter for the first page. Each
 * response reaches budgetListSuc, which uses the shared page counter mPage to either replace or
 * extend mWithdrawListDatas. The adapter wraps that same list, so every change is followed by
 * notifyDataSetChanged. showError stops any running refresh or load-more indicator.
 */
package com.telvovan.my.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_ui.adapter.OnItemClickListener

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.telvovan.R
import com.telvovan.config.BaseMvpNoTitleFragment
import com.telvovan.my.adapter.BudgetAdapter
import com.telvovan.my.bean.BudgetBean
import com.telvovan.my.mvp.contract.BudgetListContract
import com.telvovan.my.mvp.presenter.BudgetListPresenter

class BudgetListFragment : BaseMvpNoTitleFragment(), BudgetListContract.IBudgetListView {

    @InjectPresenter
    private lateinit var mBudgetListPresenter: BudgetListPresenter

    companion object {
        /**
         * Bundle key shared by newInstance, which writes the type, and initData, which reads it
         * back.
         */
        var ORDER_TYPE: String = "order_type"
            private set

        fun newInstance(orderType: Int): BudgetListFragment {
            val budgetListFragment = BudgetListFragment()
            val bundle = Bundle()
            bundle.putInt(ORDER_TYPE, orderType)
            budgetListFragment.arguments = bundle
            return budgetListFragment
        }
    }

    /**
     * Stays null only if the fragment has no arguments, and requestData needs it non-null.
     */
    private var mWithdrawType: Int? = 0//订单类型

    private val mWithdrawListDatas: MutableList<BudgetBean.X> by lazy { mutableListOf<BudgetBean.X>() }
    /**
     * The adapter is given the same list instance that budgetListSuc mutates, so no copy has to be
     * passed again.
     */
    private val mBudgetAdapter: BudgetAdapter by lazy { BudgetAdapter(getMContext(), mWithdrawListDatas) }
    /**
     * 1-based page counter: refresh resets it to 1, and load-more raises it before requesting.
     */
    private var mPage: Int = 1
    private val mSize: Int = 10//一页加载多少条数据

    override fun initData() {
        // Falls back to 0 when the key is absent from the arguments.
        mWithdrawType = arguments?.getInt(ORDER_TYPE, 0)
        initRecycleView()
        requestData()
    }

    override fun requestData() {
        mBudgetListPresenter.budgetList(mPage, mSize, mWithdrawType!!)
    }

    override fun setContentView(): Int {
        return R.layout.fragment_order_list
    }

    override fun setLoadSirTarget(): Any? {
        return contentView.findViewById<View>(R.id.ll_content)
    }

    private fun initRecycleView() {
        // finishRefresh runs right away, not when the response arrives; setting mPage to 1 makes
        // budgetListSuc clear old rows.
        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            mPage = 1
            requestData()
            it.finishRefresh()

        }
        // From page 1 this requests page 2, whose rows are appended after the first 10.
        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            mPage++
            requestData()
        }

        view!!.findViewById<RecyclerView>(R.id.rv_order).layoutManager = LinearLayoutManager(getMContext(), LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.rv_order).adapter = mBudgetAdapter
        mBudgetAdapter.setMItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {

            }
        })
    }

    override fun showError() {
        super.showError()
        // Both indicators are stopped because the failed request may have come from either
        // gesture.
        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
    }

    override fun budgetListSuc(data: BudgetBean?) {
        data ?: return
        if (data.list != null) {
            data.list?.apply {
                // After three pages of 10 the list holds 30 rows; a refresh clears it and leaves
                // only the new first 10.
                if (mPage == 1) {
                    mWithdrawListDatas.clear()
                } else {
                    // An empty later page marks the end of the data, so load-more is disabled for
                    // the user.
                    if (data.list.isNullOrEmpty()) {
                        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMoreWithNoMoreData()
                    } else {
                        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                    }
                }
                mWithdrawListDatas.addAll(this)
                // Only an empty accumulated list shows the empty state, which in practice means a
                // first page with no rows.
                if (mWithdrawListDatas.isNullOrEmpty()) {
                    showEmpty()
                }
                mBudgetAdapter.notifyDataSetChanged()
            }

        }
    }
}
