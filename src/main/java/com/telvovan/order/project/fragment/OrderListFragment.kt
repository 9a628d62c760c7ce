/*
 * Shows one order type's orders in a paged, pull-to-refresh RecyclerView. initData reads the order
 * type from the arguments set by newInstance, wires the refresh layout and adapter, then asks
 * OrderListPresenter for page mPage in pages of 10. The callbacks getOrderListSucess and showError
 * handle the outcome. Rows live in mOrderListDatas, the same list the adapter reads, so changing
 * it and calling notifyDataSetChanged updates the screen. mPage is the shared paging state:
 * refresh sets it to 1, and load-more increments it before each request.
 */
package com.telvovan.order.project.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_ui.adapter.OnItemClickListener

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.telvovan.R
import com.telvovan.config.BaseMvpNoTitleFragment
import com.telvovan.order.project.activity.detail.HistoryOrderActivity
import com.telvovan.order.project.adapter.OrderListAdapter
import com.telvovan.order.project.bean.OrderListBean
import com.telvovan.order.project.mvp.contract.OrderListContract
import com.telvovan.order.project.mvp.presenter.OrderListPresenter

/**
 * @Description: 订单列表的Fragment
 */
class OrderListFragment : BaseMvpNoTitleFragment(), OrderListContract.IOrderListView {

    companion object {
        val ORDER_TYPE = "order_type"

        /**
         * Stores the order type in the arguments bundle so initData can read it back after the
         * fragment is created.
         */
        fun newInstance(orderType : Int): OrderListFragment {
            val fragment = OrderListFragment()
            val bundle = Bundle()
            bundle.putInt(ORDER_TYPE , orderType)
            fragment.arguments = bundle
            return fragment
        }
    }

    @InjectPresenter
    private lateinit var mOrderListPresenter: OrderListPresenter

    /**
     * Filled in initData from the arguments, falling back to 0 when the key is absent.
     */
    private var mOrderType: Int? = 0

    // 返回数据集合
    private val mOrderListDatas: MutableList<OrderListBean.Content> by lazy {
        arrayListOf<OrderListBean.Content>()
    }
    /**
     * Built over mOrderListDatas itself, so the fragment's clear and addAll calls change what the
     * adapter shows.
     */
    private val mOrderListAdapter: OrderListAdapter by lazy {
        OrderListAdapter(mContext, mOrderListDatas)
    }

    /**
     * Pages start at 1; page 1 means "replace the list", any higher page means "append".
     */
    private var mPage = 1
    private val mSize = 10

    override fun setContentView(): Int = R.layout.fragment_order_list

    /**
     * The order matters: mOrderType and the listeners must be set before the first request,
     * because requestData dereferences mOrderType.
     */
    override fun initData() {
        mOrderType = arguments?.getInt(ORDER_TYPE, 0)
        initRecycleView()
        requestData()
    }

    override fun requestData() {
        mOrderListPresenter.getOrderList(mPage, mSize, mOrderType!!)
    }

    override fun setLoadSirTarget(): Any? = contentView.findViewById<View>(R.id.rl_root)

    private fun initRecycleView() {

        // Refresh restarts from page 1 and ends the refresh animation at once, without waiting for
        // the reply.
        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            mPage = 1
            requestData()
            it.finishRefresh()
        }

        // Load-more asks for the next page, e.g. 1 becomes 2; the animation is ended later in
        // getOrderListSucess or showError.
        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            mPage++
            requestData()
        }


        view!!.findViewById<RecyclerView>(R.id.rv_order).layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.rv_order).adapter = mOrderListAdapter
        mOrderListAdapter.setMItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                // The clicked position indexes the same list the adapter draws, so it maps to the
                // tapped order.
                val data = mOrderListDatas[position]
                // 跳转详情
                HistoryOrderActivity.start(mContext, data.ticketId!!)
            }
        })
    }

    /**
     * 获取门票订单数据列表
     */
    override fun getOrderListSucess(data: OrderListBean?) {
        if (data == null)
            return
        // A null list leaves the rows and the load-more state untouched.
        data.list?.let {
            // Page 1 clears old rows so a refresh replaces them. On later pages, an empty reply,
            // such as page 3 returning 0 items, marks that there is no more data; otherwise
            // load-more simply finishes.
            if (mPage == 1) {
                mOrderListDatas.clear()
            } else {
                if (it.isEmpty()) {
                    view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMoreWithNoMoreData()
                } else {
                    view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                }
            }
            mOrderListDatas.addAll(it)
            // Checked after merging, so the empty view appears only when nothing has been loaded
            // at all.
            if (mOrderListDatas.isEmpty()) {
                showEmpty()
            }
            mOrderListAdapter.notifyDataSetChanged()
        }
    }

    override fun showEmpty() {
        // The empty view is looked up and shown only if the layout contains it.
        if (view!!.findViewById<LinearLayout>(R.id.fl_empty) != null) {
            view!!.findViewById<LinearLayout>(R.id.fl_empty).visibility = View.VISIBLE
        }
    }

    override fun showContent() {
        super.showContent()
        // Hides the empty view after the base class shows content, so it does not cover the rows.
        if (view!!.findViewById<LinearLayout>(R.id.fl_empty) != null) {
            view!!.findViewById<LinearLayout>(R.id.fl_empty).visibility = View.GONE
        }
    }

    override fun showError() {
        super.showError()
        // Ends both animations, since the failed request could have come from either a refresh or
        // a load-more.
        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
    }
}
