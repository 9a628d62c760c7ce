/*
 * Searches inspection orders by one of three conditions picked from a horizontal list, and shows
 * the results in a paged list with pull-to-refresh and load-more. A search event, a refresh or a
 * load-more sets mPage and ends in toSearch. toSearch checks that the box is not empty, puts the
 * text into the query field chosen by mCurrentPosition and calls the injected presenter. The
 * presenter answers through getInspectOrderListSucess, which replaces or appends to
 * mOrderListDatas (the list the result adapter also reads) and ends the refresh layout's loading
 * state. Changing the condition clears the text, the rows and the page before the next search.
 */
package com.telvovan.order.inspect.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_config.util.toast
import cn.obsarix.common_ui.adapter.OnItemClickListener

import com.telvovan.R
import com.telvovan.common.widget.SearchView
import com.telvovan.config.BaseMvpTitleActivity
import com.telvovan.order.inspect.adapter.InspectOrderListAdapter
import com.telvovan.order.inspect.bean.InspectOrderListBean
import com.telvovan.order.inspect.mvp.contract.InspectOrderListContract
import com.telvovan.order.inspect.mvp.presenter.InspectOrderListPresenter
import com.telvovan.order.project.adapter.OrderSearchConditionAdapter
import com.telvovan.order.project.bean.SearchConditionBean

import kotlinx.android.synthetic.main.activity_order_search.*

class InspectOrderSearchActivity : BaseMvpTitleActivity(), InspectOrderListContract.IInspectOrderListView {

    private var mCurrentPosition = 0  // 默认搜索条件为计划名称

    /**
     * 搜索条件
     */
    private val conditions = mutableListOf(
            SearchConditionBean("计划名称", true),
            SearchConditionBean("任务单号", false),
            SearchConditionBean("巡检单位名称", false)
    )
    /**
     * 条件适配器
     */
    private val mOrderSearchConditionAdapter by lazy { OrderSearchConditionAdapter(mContext, conditions) }
    /**
     * 订单列表数据
     */
    private val mOrderListDatas by lazy { mutableListOf<InspectOrderListBean.X>() }
    /**
     * 订单列表适配器
     */
    private val mOrderListAdapter by lazy { InspectOrderListAdapter(mContext,mOrderListDatas) }

    @InjectPresenter
    private lateinit var mInspectOrderListPresenter: InspectOrderListPresenter

    // A 1-based page index sent to the presenter. A new search, a refresh or a condition change
    // resets it to 1, and load-more raises it before the request.
    private var mPage = 1
    private val mSize = 10


    override fun setLoadSirTarget(): Any?  = smartRefreshLayout

    override fun initContent() {
        initRecycleView()
    }

    private fun initRecycleView() {

        //顶部条件
        rv_condition.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        rv_condition.adapter = mOrderSearchConditionAdapter
        mOrderSearchConditionAdapter.mItemClickListener = object : OnItemClickListener {
            override fun onItemClick(position: Int) {

                //如果当前条件与上次条件相同，直接return
                if (mCurrentPosition == position) {
                    return
                }

                //如果条件不同，更改被点击条件状态为选择状态
                for (bean in conditions) {
                    bean.select = false
                }

                conditions[position].select = true
                mOrderSearchConditionAdapter.notifyDataSetChanged()

                //修改条件之后重置状态
                resetState()

                //条件修改后搜索词请清空内容并提示信息改变
                searchView.setClickState(false)
                searchView.setHitText("请输入" + conditions[position].tag)

                // Updated last. toSearch reads this index to decide which query field gets the
                // text.
                mCurrentPosition = position

            }
        }

        //订单列表
        smartRefreshLayout.setOnRefreshListener {
            // A refresh with an empty search box only stops the spinner, and isSearchValide also
            // shows a toast.
            if (!isSearchValide()) {
                it.finishRefresh()
                return@setOnRefreshListener
            }
            mPage = 1
            requestData()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            if (!isSearchValide()) {
                it.finishLoadMore()
                return@setOnLoadMoreListener
            }
            // The page is advanced before the request, so getInspectOrderListSucess sees mPage > 1
            // and appends instead of replacing.
            mPage++
            requestData()
        }

        rv_order.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        rv_order.adapter = mOrderListAdapter

        mOrderListAdapter.mItemClickListener = object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                // The position indexes mOrderListDatas directly, because the adapter was built on
                // that same list.
                InspectOrderDetailActivity.start(mContext, mOrderListDatas[position].checkId!!)
            }

        }

    }

    override fun requestData() {
        toSearch()
    }

    /**
     * 重置页面搜索前状态
     */
    private fun resetState() {
        searchView.resetText()
        mOrderListDatas.clear()
        mOrderListAdapter.notifyDataSetChanged()
        mPage = 1
        // Clears any empty view left over from an earlier search whose result was empty.
        showContent()
    }

    /**
     * 判断是够可以进行搜索
     */
    fun isSearchValide(): Boolean {
        if (TextUtils.isEmpty(searchView.getText())) {
            toast("请输入搜索内容！")
            return false
        }
        return true
    }

    private fun toSearch() {
        if (!isSearchValide()) {
            return
        }
        val text = searchView.getText()
        var taskNumberStr=""
        var checkCompanyNameStr=""
        var checkNameStr =""
        // Exactly one query string carries the text and the other two stay empty. For example,
        // position 1 with text "A12" sends checkName "", company "" and taskNumber "A12". The
        // branch order must match the order of conditions.
        when (mCurrentPosition) {
            0 -> {
                checkNameStr = text
            }
            1 -> {
                taskNumberStr = text
            }
            2 -> {
                checkCompanyNameStr = text
            }
        }
        mInspectOrderListPresenter.searchInspectOrderList(mPage, mSize ,"0",checkNameStr,checkCompanyNameStr,taskNumberStr)
    }

    override fun initListener() {
        //搜索回调
        searchView.setMSearchEventListener(object : SearchView.SearchEventListener {
            override fun search(content: String) {
                // A new search starts again at page 1, with load-more open again.
                mPage = 1
                smartRefreshLayout.resetNoMoreData()
                toSearch()
            }

            override fun click() {
            }
        })
    }

    override fun setContentViewResId() = R.layout.activity_order_search

    override fun setTitleResId() = R.string.order_search

    override fun getInspectOrderListSucess(data: InspectOrderListBean?) {

        // A null response, or a response with a null list, leaves the shown rows unchanged.
        if(null == data){
            return
        }

        val tempBeans = data.list

        if (tempBeans != null) {
            // Page 1 replaces the list and later pages append to it. For example, if page 3
            // returns an empty list, load-more ends with no more data, and a new search lifts that
            // again through resetNoMoreData.
            if (mPage == 1) {
                mOrderListDatas.clear()
                smartRefreshLayout.finishRefresh()
            } else {
                if (tempBeans.isEmpty()) {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    smartRefreshLayout.finishLoadMore()
                }
            }
            mOrderListDatas.addAll(tempBeans)
            // The empty view appears only when no rows are held at all, so an empty later page
            // leaves the earlier rows on screen.
            if (mOrderListDatas.isEmpty())
                showEmpty()
            mOrderListAdapter.notifyDataSetChanged()

        }
    }

}
