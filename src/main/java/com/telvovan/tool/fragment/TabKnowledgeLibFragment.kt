/*
 * Shows a paged list of knowledge entries for one project, narrowed by an optional ticket type
 * picked from a horizontal row of chips. The project comes in through the arguments set by
 * newInstance. The lazy conditions list reads it to build the chips, fill typeMap and set
 * mProjectId. initData wires the chips, refresh, load-more and item taps, then makes the first
 * request. Every request sends mPage, mSize, mTicketTypeId and mProjectId to the presenter, and
 * results return through knowledgeTypeSuc.
 */
package com.telvovan.tool.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_config.util.UserPref
import cn.obsarix.common_ui.adapter.OnItemClickListener
import cn.obsarix.common_ui.adapter.RecycleViewDivider

import com.telvovan.R
import com.telvovan.common.http.UrlConstainer
import com.telvovan.common.util.ResourceUtil
import com.telvovan.config.BaseMvpNoTitleFragment
import com.telvovan.config.Constants
import com.telvovan.order.project.adapter.OrderSearchConditionAdapter
import com.telvovan.order.project.bean.SearchConditionBean
import com.telvovan.tool.activity.knowledge.DocWebViewActivity
import com.telvovan.tool.adapter.TabKnowledgeLibAdapter
import com.telvovan.tool.bean.KnowledgeProjectBean
import com.telvovan.tool.bean.KnowledgeTypeBean
import com.telvovan.tool.mvp.contract.KnowledgeTypeContract
import com.telvovan.tool.mvp.presenter.KnowledgeTypePresenter

import kotlinx.android.synthetic.main.fragment_tab_knowledge_lib.*

/**
 *知识库二级Fragment（以项目类型为tab 这里处理项目下的知识库列表）
 */

class TabKnowledgeLibFragment : BaseMvpNoTitleFragment(), KnowledgeTypeContract.IknowledgeTypeView {

    //知识库二级列表presenter
    @InjectPresenter
    private lateinit var mKnowledgeTypePresenter: KnowledgeTypePresenter
    //票类型id
    private var mTicketTypeId:Int = 0
    //token
    private var mToken by UserPref(Constants.PREF_TOKEN,"")
    //页码数
    private var mPage=1
    //每页条数
    private val mSize=10
    //当前选中条件
    private var mCurrentPosition:Int = -1

    // Maps each ticket type name to its id so a chip's tag can be turned back into an id; a
    // repeated name keeps the id of its last occurrence while both chips still appear.
    val typeMap = mutableMapOf<String,Int>()
    private var mProjectId:Int? = 0
    // Evaluated when the chip adapter is first built in initData, which happens before the first
    // requestData, so mProjectId is already set when it is read there.
    private val conditions by lazy {
        mutableListOf<SearchConditionBean>().apply {
            //根据bundle中传的项目 显示相应的票类型
            val project = arguments?.getSerializable(EXTRA_PROJECT) as KnowledgeProjectBean.Project
            mProjectId = project.projectId
            val size = project.ticketType?.size ?:0
            for(i in 0 until size){
                typeMap[project.ticketType?.get(i)?.ticketTypeName!!] = (project.ticketType?.get(i)?.ticketTypeId!!)
                add(SearchConditionBean(project.ticketType?.get(i)?.ticketTypeName!!, false))
            }
        }
    }

    private val mOrderSearchConditionAdapter by lazy {
        OrderSearchConditionAdapter(mContext, conditions)
    }

    private val mTypeDatas = mutableListOf<KnowledgeTypeBean.Knowledge>()
    private val mTabKnowledgeLibAdapter by lazy {
        TabKnowledgeLibAdapter(mContext, mTypeDatas, 0)
    }


    companion object {
        val EXTRA_PROJECT = "extra_project"

        /**
         * The project is carried as a Serializable under EXTRA_PROJECT and read back by
         * conditions.
         */
        fun newInstance(project: KnowledgeProjectBean.Project): TabKnowledgeLibFragment = TabKnowledgeLibFragment().apply {
            val bundle = Bundle()
            bundle.putSerializable(EXTRA_PROJECT,project)
            arguments = bundle
        }
    }

    override fun initData() {
        rv_condition.layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false)
        rv_condition.adapter = mOrderSearchConditionAdapter
        mOrderSearchConditionAdapter.setMItemClickListener(object : OnItemClickListener {
            // Keeps at most one chip selected, with -1 meaning none. For example, with none
            // selected, tapping 2 selects it; tapping 2 again flips it off and resets to -1;
            // tapping 3 while 2 is selected clears 2 and selects 3.
            override fun onItemClick(position: Int) {
                if (mCurrentPosition > -1) {
                    conditions[mCurrentPosition].select =
                            !conditions[mCurrentPosition].select
                }
                if (mCurrentPosition == position) {
                    if (!conditions[position].select) {
                        mCurrentPosition = -1
                    }
                } else {
                    conditions[position].select = true
                    mCurrentPosition = position
                }
                mOrderSearchConditionAdapter.notifyDataSetChanged()
                changeTag()
            }
        })
        smartRefreshLayout.apply {
            setOnRefreshListener {
                mPage =1
                requestData()
                // The refresh indicator closes as soon as the request is sent, not when the result
                // arrives.
                it.finishRefresh()
            }
            setOnLoadMoreListener {
                // The page is advanced before the request, and the load-more indicator is closed
                // later by knowledgeTypeSuc or showError.
                mPage++
                requestData()
            }
        }

        rv_list.apply {
            layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false)
            addItemDecoration(RecycleViewDivider(mContext,LinearLayoutManager.VERTICAL,2,
                ResourceUtil.getColor(R.color.textDivider)))
        }
        mTabKnowledgeLibAdapter.apply {
            setMItemClickListener(object :OnItemClickListener{
                override fun onItemClick(position: Int) {
                    // Builds the article page address from the h5 base URL, the entry's
                    // knowledgeId and the stored token as query parameters.
                    DocWebViewActivity.start(mContext,"${UrlConstainer.h5Url}article.html?knowledgeId=${mTypeDatas[position].knowledgeId}&token=$mToken",mTypeDatas[position].knowledgeId!!)
                }
            })
        }
        rv_list.adapter = mTabKnowledgeLibAdapter
        requestData()
    }

    private fun changeTag(){
        // A filter change always restarts from page 1, so knowledgeTypeSuc replaces the list
        // instead of appending.
        mPage =1
        // Sends 0 as the ticket type id when no chip is selected; otherwise looks up the selected
        // chip's tag in typeMap.
        mTicketTypeId = if (mCurrentPosition < 0) 0 else {
            typeMap[conditions[mCurrentPosition].tag]!!
        }
        requestData()
    }


    override fun setContentView(): Int = R.layout.fragment_tab_knowledge_lib


    override fun requestData() {
        mKnowledgeTypePresenter.getHomeList(mPage,mSize,mTicketTypeId,mProjectId!!)
    }

    override fun showContent() {
        super.showContent()
        // The empty view is hidden only here, so it stays visible after showEmpty until content is
        // shown.
        fl_empty.visibility = View.GONE
    }

    override fun showError() {
        super.showError()
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
    }

    override fun showEmpty() {
        fl_empty.visibility = View.VISIBLE
    }

    override fun knowledgeTypeSuc(data: KnowledgeTypeBean?) {
        if (data == null) {
            return
        }
        val list = data.knowledge!!
        // Page 1 replaces the current list. For later pages, an empty result marks that there is
        // no more data, and a non-empty result just ends the load-more.
        if (mPage == 1){
            mTypeDatas.clear()
        } else {
            if (list.isEmpty()) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                smartRefreshLayout.finishLoadMore()
            }
        }

        mTypeDatas.addAll(list)
        // The empty view appears only when the whole combined list is empty, not merely when a
        // later page returns nothing.
        if(mTypeDatas.size==0){
            showEmpty()
        }
        mTabKnowledgeLibAdapter.notifyDataSetChanged()
    }
}
