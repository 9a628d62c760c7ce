/*
 * Shows a paged list of inspection orders for one order type, which it reads from its fragment
 * arguments. initData reads that type, wires pull-to-refresh, load-more and item clicks on the
 * RecyclerView, then asks the presenter for the first page. The presenter reports back through
 * getInspectOrderListSucess, which uses the shared mPage to decide whether to replace the rows or
 * add to them. A tap on a row opens the detail screen with that row's checkId.
 */
package com.telvovan.order.inspect.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_ui.adapter.OnItemClickListener

import com.telvovan.R
import com.telvovan.config.BaseMvpNoTitleFragment
import com.telvovan.order.inspect.activity.InspectOrderDetailActivity
import com.telvovan.order.inspect.adapter.InspectOrderListAdapter
import com.telvovan.order.inspect.bean.InspectOrderListBean
import com.telvovan.order.inspect.mvp.contract.InspectOrderListContract
import com.telvovan.order.inspect.mvp.presenter.InspectOrderListPresenter
import kotlinx.android.synthetic.main.fragment_order_list.*

class InspectOrderListFragment : BaseMvpNoTitleFragment(), InspectOrderListContract.IInspectOrderListView {
    companion object {
        /**
         * Stores the order type in the arguments under ORDER_TYPE; initData reads it back from
         * there.
         */
        fun newInstance(orderType: Int) = InspectOrderListFragment().apply {
            val bundle = Bundle()
            bundle.putInt(ORDER_TYPE, orderType)
            arguments = bundle
        }

        private var ORDER_TYPE = "order_type"
    }

    @InjectPresenter
    private lateinit var mInspectOrderListPresenter: InspectOrderListPresenter
    // Null when the fragment has no arguments, and 0 when the key is absent.
    private var mOrderType: Int? = 0;
    // The adapter holds this same list instance, so the code changes it in place and then calls
    // notifyDataSetChanged.
    private val mOrderListDatas by lazy { mutableListOf<InspectOrderListBean.X>() }
    private val mOrderListAdapter by lazy {
        InspectOrderListAdapter(mContext, mOrderListDatas)
    }
    // The first page is 1. Refresh sets it back to 1 and load-more increments it, and the success
    // callback reads it to choose between clearing and appending.
    private var mPage: Int = 1
    private val mSize: Int = 10


    override fun initData() {
        // Must run before requestData, which sends this type as a string.
        mOrderType = arguments?.getInt(ORDER_TYPE, 0)
        initRecycleView()
        requestData()
    }

    override fun setContentView(): Int {
        return R.layout.fragment_order_list
    }

    override fun setLoadSirTarget(): Any? {
        return contentView.findViewById(R.id.rv_order)
    }

    override fun requestData() {
        mInspectOrderListPresenter.getOrderList(mPage, mSize, mOrderType!!.toString())
    }

    private fun initRecycleView() {
        smartRefreshLayout.setOnRefreshListener {
            // Resetting to 1 makes the next success callback clear the old rows before adding the
            // new ones.
            mPage = 1
            requestData()
            // Closes the refresh indicator right away rather than when the response arrives.
            it.finishRefresh()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            // Incremented before the request; the success callback ends the load-more state.
            mPage++
            requestData()
        }
        rv_order.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rv_order.adapter = mOrderListAdapter
        mOrderListAdapter.setMItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                // The adapter position indexes straight into mOrderListDatas.
                val itemData = mOrderListDatas[position]
                InspectOrderDetailActivity.start(mContext, itemData.checkId!!)
            }

        })
    }


    override fun getInspectOrderListSucess(data: InspectOrderListBean?) {
        data ?: return
        data.list?.let {
            // For example, page 1 clears and then adds its rows; page 3 with an empty list calls
            // finishLoadMoreWithNoMoreData and adds nothing.
            if (mPage == 1) {
                mOrderListDatas.clear()
            } else {
                when {
                    it.isEmpty() -> {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    else ->
                        smartRefreshLayout.finishLoadMore()
                }
            }
            mOrderListDatas.addAll(it)
            // Checked after adding, so the placeholder shows when the first page returns no rows;
            // showContent is what hides it again.
            if (mOrderListDatas.isEmpty()) {
                showEmpty()
            }
            mOrderListAdapter.notifyDataSetChanged()
        }

    }

    override fun showEmpty() {
        fl_empty?.let {
            it.visibility = View.VISIBLE
        }

    }

    override fun showContent() {
        super.showContent()
        fl_empty?.let {
            it.visibility = View.GONE
        }
    }

    override fun showError() {
        super.showError()
        // Closes both indicators so a failed page request leaves no spinner running.
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
    }
}
