/*
 * Searches orders by one of four conditions picked in a horizontal chip row, and shows the results
 * as pages in a list that can be refreshed and loaded further. Tapping a chip clears the search
 * box, the list and the page counter. The last chip (date) takes its text from a date picker
 * instead of typing. Refresh, load-more and the search event all pass through isSearchValide, and
 * then toSearch copies the box text into the query field that matches mCurrentPosition.
 * getOrderListSucess replaces the list for page 1 and appends for any later page, so mPage must
 * still hold the page that was requested.
 */
package com.telvovan.order.project.activity

import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_config.util.toast
import cn.obsarix.common_ui.adapter.OnItemClickListener

import com.jzxiang.pickerview.data.Type
import com.jzxiang.pickerview.listener.OnDateSetListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.telvovan.R
import com.telvovan.common.util.TimePickerUtil
import com.telvovan.common.util.TimeUtil
import com.telvovan.common.widget.SearchView
import com.telvovan.config.BaseMvpTitleActivity
import com.telvovan.order.project.activity.detail.HistoryOrderActivity
import com.telvovan.order.project.adapter.OrderListAdapter
import com.telvovan.order.project.adapter.OrderSearchConditionAdapter
import com.telvovan.order.project.bean.OrderListBean
import com.telvovan.order.project.bean.SearchConditionBean
import com.telvovan.order.project.mvp.contract.OrderListContract
import com.telvovan.order.project.mvp.presenter.OrderListPresenter
import kotlinx.android.synthetic.main.activity_order_search.*

class OrderSearchActivity : BaseMvpTitleActivity(), OrderListContract.IOrderListView {

    //当前位置
    private  var mCurrentPosition: Int = 0
    //查询条件
    private val conditions= mutableListOf(SearchConditionBean("项目类型",true),
                                                SearchConditionBean("工单类型",false),
                                                SearchConditionBean("维修单位",false),
                                                SearchConditionBean("日期",false))
    //适配器
    private val mOrderSearchConditionAdapter by lazy {
        // The adapter gets the same conditions list, so flipping select flags and calling
        // notifyDataSetChanged is enough to move the highlight.
        OrderSearchConditionAdapter(mContext,conditions)
    }

    override fun setContentViewResId()= R.layout.activity_order_search

    override fun setTitleResId()= R.string.order_search

    override fun setLoadSirTarget(): Any? {
        return smartRefreshLayout
    }


    @InjectPresenter
    private lateinit var mOrderListPresenter: OrderListPresenter

    override fun initContent() {
        initRecycleView()
    }

    //订单列表存储数据
    private val mOrderListDatas by lazy {
        mutableListOf<OrderListBean.Content>()
    }
    //适配器
    private val mOrderListAdapter by lazy {
        OrderListAdapter(mContext,mOrderListDatas)
    }

    private var mPage = 1
    private val mSize = 10
    /**
     * 初始化列表数据
     */
    private fun initRecycleView() {
        rv_condition.layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false)
        rv_condition.adapter = mOrderSearchConditionAdapter
        mOrderSearchConditionAdapter.setMItemClickListener(object : OnItemClickListener{
            override fun onItemClick(position: Int) {
                // Tapping the chip that is already selected does nothing, so its text and results
                // stay.
                if(mCurrentPosition == position) return
                // All flags are cleared first so that exactly one condition is selected.
                for (bean in conditions){
                    bean.select = false
                }

                conditions[position].select = true

                mOrderSearchConditionAdapter.notifyDataSetChanged()
                //清空上次选择状态
                resetState()

                // Only the last entry, index 3 (the date), puts the box in click state and opens
                // the picker at once. Every other entry asks for typed input.
                if(position == conditions.size - 1){
                    searchView.setHitText("请选择${conditions[position].tag}")
                    searchView.setClickState(true)
                    chooseTime()
                }else{
                    searchView.setClickState(false)
                    searchView.setHitText("请输入${conditions[position].tag}")
                }

                // The position is stored last, and toSearch reads it to choose which query field
                // gets the text.
                mCurrentPosition = position
            }

        })

        smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // With an empty box the spinner is stopped at once, so it does not stay open
                // waiting for a reply.
                if(!isSearchValide()) {
                    refreshLayout.finishRefresh()
                    return
                }
                // Going back to page 1 makes getOrderListSucess replace the list instead of
                // appending to it.
                mPage = 1
                requestData()
            }

        })

        smartRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if(!isSearchValide()) {
                    refreshLayout.finishLoadMore()
                    return
                }

                // The page is raised before the request, because the reply tells append from
                // replace only by mPage.
                mPage++
                requestData()
            }

        })

        rv_order.layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false)
        rv_order.adapter = mOrderListAdapter
        mOrderListAdapter.setMItemClickListener(object : OnItemClickListener{
            override fun onItemClick(position: Int) {
                // ticketId must be non-null here, since !! throws otherwise.
                HistoryOrderActivity.start(mContext,mOrderListDatas[position].ticketId!!)
            }

        })
    }

    override fun requestData() {
        //进行一次查询
        toSearch()
    }

    // The content view is shown again here, because an earlier empty result may have left the
    // empty state on screen.
    private fun resetState() {
        searchView.resetText()
        mOrderListDatas.clear()
        mOrderListAdapter.notifyDataSetChanged()

        mPage = 1

        showContent()
    }

    fun isSearchValide(): Boolean {
        var result = true

        if(TextUtils.isEmpty(searchView.text)){
            toast("请输入搜索内容！")
            result = false
        }

        return result
    }

    private fun toSearch(){
        if (!isSearchValide()) return

        val query = searchView.text

        var projectTag = ""
        var orderTag = ""
        var companyTag = ""
        var dateTag = ""

        // Each index maps to one field and the rest stay empty. For example, with condition 2 and
        // the text "abc", only companyTag is "abc".
        when(mCurrentPosition){
            0 -> projectTag = query
            1 -> orderTag = query
            2 -> companyTag = query
            3 -> dateTag = query
        }

        mOrderListPresenter.searchOrderList(mPage,mSize,0,orderTag,projectTag,companyTag,dateTag)
    }

    private fun chooseTime(){
        // The picker runs from 2 × 365 days back (63,072,000,000 ms) up to now. A chosen date only
        // fills the box as yyyy-MM-dd and does not start a search.
        TimePickerUtil.show(mContext, supportFragmentManager,Type.YEAR_MONTH_DAY,
                System.currentTimeMillis() - (2 * 365 * 24 * 60 * 60 * 1000L),
                System.currentTimeMillis(), OnDateSetListener { timePickerView, time ->
            searchView.setText(TimeUtil.parseTimeStr(time,"yyyy-MM-dd"))
        },null)
    }

    override fun initListener() {
        searchView.setMSearchEventListener(object : SearchView.SearchEventListener {
            override fun click() {
                chooseTime()
            }

            // The content argument is not used, because toSearch reads searchView.text itself.
            override fun search(content: String) {
                // A new search starts again at page 1, with load-more open again.
                mPage = 1
                // This clears any earlier finishLoadMoreWithNoMoreData, so load-more works for the
                // new query.
                smartRefreshLayout.resetNoMoreData()
                toSearch()
            }

        })
    }

    override fun getOrderListSucess(data: OrderListBean?) {
        // A null reply, or a reply with a null list, leaves the list and the indicators unchanged.
        if(data == null) return

        data.list?.let {
            // An empty first page shows the empty state and closes load-more. A page with items
            // replaces the old items, and the refresh indicator ends after a 1000 ms delay in both
            // cases.
            if(mPage == 1){
                mOrderListDatas.clear()
                if(it.isEmpty()){
                    smartRefreshLayout.finishRefresh(1000)
                    showEmpty()
                    smartRefreshLayout.finishLoadMoreWithNoMoreData()
                }else{
                    smartRefreshLayout.finishRefresh(1000)
                    mOrderListDatas.addAll(it)
                }
            }else{
                // Later pages are appended after page 1's items, so the empty branch is reached
                // only if every page so far came back empty.
                mOrderListDatas.addAll(it)
                if(mOrderListDatas.isEmpty()){
                    smartRefreshLayout.finishLoadMoreWithNoMoreData()
                    showEmpty()
                }else{
                    smartRefreshLayout.finishLoadMore()
                }
            }

            mOrderListAdapter.notifyDataSetChanged()
        }
    }
}
