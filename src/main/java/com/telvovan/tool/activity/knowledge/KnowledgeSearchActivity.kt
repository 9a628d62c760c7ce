/*
 * Searches knowledge articles by text and shows the results in a paged list. A search event resets
 * mPage to 1 and clears the no-more-data state. Pull-to-refresh sets mPage to 1, and load-more
 * increments it. Every path goes through toSearch, which checks the query and asks the presenter
 * for page mPage of mSize items. knowledgeTypeSuc replaces the list on page 1 and appends on later
 * pages, updating the load-more state. Tapping an item opens the article page in
 * DocWebViewActivity.
 */
package com.telvovan.tool.activity.knowledge

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_config.util.UserPref
import cn.obsarix.common_config.util.toast
import cn.obsarix.common_ui.adapter.OnItemClickListener
import cn.obsarix.common_ui.adapter.RecycleViewDivider

import com.telvovan.R
import com.telvovan.common.http.UrlConstainer
import com.telvovan.common.util.ResourceUtil
import com.telvovan.common.widget.SearchView
import com.telvovan.config.BaseMvpTitleActivity
import com.telvovan.config.Constants
import com.telvovan.tool.adapter.TabKnowledgeLibAdapter
import com.telvovan.tool.bean.KnowledgeTypeBean
import com.telvovan.tool.mvp.contract.KnowledgeTypeContract
import com.telvovan.tool.mvp.presenter.KnowledgeTypePresenter

import kotlinx.android.synthetic.main.activity_knowledge_search.*

class KnowledgeSearchActivity : BaseMvpTitleActivity(), KnowledgeTypeContract.IknowledgeTypeView {

    @InjectPresenter
    private lateinit var mKnowledgeTypePresenter: KnowledgeTypePresenter
    // Read through the UserPref delegate under Constants.PREF_TOKEN, defaulting to an empty
    // string, and appended to article URLs.
    private var mToken: String by UserPref(Constants.PREF_TOKEN, "")
    private val mTypeDatas = mutableListOf<KnowledgeTypeBean.Knowledge>()
    private val mTabKnowledgeLibAdapter by lazy {
        TabKnowledgeLibAdapter(mContext, mTypeDatas, 0)
    }
    // The page counter starts at 1. It is shared by the refresh, load-more and search handlers,
    // and knowledgeTypeSuc checks it to decide between replacing and appending results.
    private var mPage = 1
    private val mSize = 10

    override fun setLoadSirTarget(): Any? {
        return smartRefreshLayout
    }

    override fun initContent() {
        initRecycleView()
    }

    private fun initRecycleView() {
        smartRefreshLayout.setOnRefreshListener { it ->
            mPage = 1
            requestData()
            // The refresh indicator is closed right away, not when the response arrives.
            it.finishRefresh()
        }
        smartRefreshLayout.setOnLoadMoreListener { it ->
            mPage++
            requestData()
        }
        rv_type.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        rv_type.addItemDecoration(RecycleViewDivider(mContext, RecyclerView.VERTICAL, 2,
                ResourceUtil.getColor(R.color.textDivider)))
        mTabKnowledgeLibAdapter.mItemClickListener = object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                // For knowledgeId 42 the URL ends in "article.html?knowledgeId=42&token=" followed
                // by the stored token. A null knowledgeId fails the non-null assertion.
                DocWebViewActivity.start(mContext, "${UrlConstainer.h5Url}article.html?knowledgeId" +
                        "=${mTypeDatas[position].knowledgeId}&token=${mToken}", mTypeDatas[position].knowledgeId!!)
            }
        }
        rv_type.adapter = mTabKnowledgeLibAdapter
    }

    override fun requestData() {

        toSearch()

    }

    private fun toSearch() {
        var searchText = searchView.getText()
        // An empty query shows a prompt and clears the list. No request is sent, and mPage is left
        // unchanged.
        if (TextUtils.isEmpty(searchText)) {
            toast(this, "请输入搜索内容")
            mTypeDatas.clear()
            mTabKnowledgeLibAdapter.notifyDataSetChanged()
            return
        }
        mKnowledgeTypePresenter.getSearchList(mPage, mSize, searchText)
    }

    override fun initListener() {
        searchView.mSearchEventListener = object : SearchView.SearchEventListener {
            override fun search(content: String) {
                mPage = 1
                // Clears the exhausted state left by an earlier query so load-more works again for
                // the new text.
                smartRefreshLayout.resetNoMoreData()
                toSearch()
            }

            override fun click() {

            }
        }
    }


    override fun knowledgeTypeSuc(data: KnowledgeTypeBean?) {
        if (data == null) {
            return
        }
        // On page 1 the old results are dropped before adding the new ones. On a later page, an
        // empty response marks the end; for example, if page 3 returns 0 items, no-more-data is
        // set and the list stays as it was.
        if (mPage == 1) {
            mTypeDatas.clear()
        } else if (data.knowledge!!.isEmpty()) {
            smartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            smartRefreshLayout.finishLoadMore()
        }
        mTypeDatas.addAll(data.knowledge!!)
        // The empty view appears only when the combined list is empty, not when a later page
        // returns nothing.
        if (mTypeDatas.size == 0) {
            showEmpty()
        }
        mTabKnowledgeLibAdapter.notifyDataSetChanged()

    }

    override fun showEmpty() {
        fl_empty.setVisibility(View.VISIBLE)
    }

    override fun showContent() {
        super.showContent()
        fl_empty.setVisibility(View.GONE)
    }

    // Ends both indicators so a failed request does not leave a spinner running.
    override fun showError() {
        super.showError()
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
    }

    override fun setContentViewResId(): Int {
        return R.layout.activity_knowledge_search
    }

    override fun setTitleResId(): Int {
        return R.string.order_type_search
    }


}
