/*
 * Shows a paged, pull-to-refresh list of knowledge items for one type and project, and opens an
 * item's article page in a web view when it is tapped. The companion start method packs the type
 * id, project id, name and type string into the intent, and lazy fields read them back on first
 * use. initContent sets the title, wires up the list and asks the presenter for page one. The
 * presenter's result arrives in knowledgeTypeSuc, which merges each page into the list the adapter
 * displays.
 */
package com.telvovan.tool.activity.knowledge

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_config.util.UserPref
import cn.obsarix.common_ui.adapter.OnItemClickListener
import cn.obsarix.common_ui.adapter.RecycleViewDivider
import com.telvovan.R
import com.telvovan.common.http.UrlConstainer
import com.telvovan.common.util.ResourceUtil
import com.telvovan.config.BaseMvpTitleActivity
import com.telvovan.config.Constants
import com.telvovan.tool.adapter.TabKnowledgeLibAdapter
import com.telvovan.tool.bean.KnowledgeTypeBean
import com.telvovan.tool.mvp.contract.KnowledgeTypeContract
import com.telvovan.tool.mvp.presenter.KnowledgeTypePresenter
import kotlinx.android.synthetic.main.activity_knowledge_type.*

class KnowledgeTypeActivity : BaseMvpTitleActivity(), KnowledgeTypeContract.IknowledgeTypeView {

    override fun setContentViewResId(): Int = R.layout.activity_knowledge_type;
    override fun setTitleResId(): Int = 0;

    companion object {

        private const val EXTRA_TYPE_TYPE = "extra_type_type"
        private const val EXTRA_TYPE_NAME = "extra_type_name"
        private const val EXTRA_TYPE_ID = "extra_type_id"
        private const val EXTRA_PROJECT_ID = "extra_project_id"


        /**
         * The extra keys here must match the ones the lazy fields read below.
         */
        fun start(context: Context,
                  typeId: Int,
                  projectId: Int,
                  typeName: String,
                  type: String) {
            val intent = Intent(context, KnowledgeTypeActivity::class.java)
            intent.putExtra(EXTRA_TYPE_TYPE, type)
            intent.putExtra(EXTRA_TYPE_ID, typeId)
            intent.putExtra(EXTRA_PROJECT_ID, projectId)
            intent.putExtra(EXTRA_TYPE_NAME, typeName)
            context.startActivity(intent)
        }
    }

    @InjectPresenter
    private lateinit var mKnowledgeTypePresenter: KnowledgeTypePresenter;

    private var mToken: String by UserPref(Constants.PREF_TOKEN, "")
    private val mTypeDatas: MutableList<KnowledgeTypeBean.Knowledge> = mutableListOf()

    // Falls back to 0 when the extra is absent.
    private val mProjectId: Int by lazy {
        intent.getIntExtra(EXTRA_PROJECT_ID, 0)
    }
    private val mTypeId: Int by lazy {
        intent.getIntExtra(EXTRA_TYPE_ID, 0)
    }
    private val mTypeName: String by lazy {
        intent.getStringExtra(EXTRA_TYPE_NAME)
    }
    private val mTypeType: String by lazy {
        intent.getStringExtra(EXTRA_TYPE_TYPE)
    }
    // The adapter shares mTypeDatas, so the list is changed in place and then notifyDataSetChanged
    // redraws it.
    private val mTabKnowledgeLibAdapter: TabKnowledgeLibAdapter by lazy {
        TabKnowledgeLibAdapter(mContext, mTypeDatas, 0)
    }

    // The page number is 1-based. Refresh resets it to 1 and load-more increments it.
    // knowledgeTypeSuc reads it to choose between replacing and appending.
    private var mPage = 1
    private val mSize = 10

    override fun initContent() {
        setMainTitle(mTypeName)
        initRecycleView()
        requestData()
    }

    override fun requestData() {
        mKnowledgeTypePresenter.getList(mPage, mSize, mTypeId, mProjectId, mTypeType)
    }

    private fun initRecycleView() {

        smartRefreshLayout.setOnRefreshListener {
            mPage = 1
            requestData()
            // The refresh indicator is closed as soon as the request is sent, without waiting for
            // the result.
            it.finishRefresh()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            // After one load-more this requests page 2 with size 10.
            mPage = mPage + 1
            requestData()
        }
        rv_type.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rv_type.addItemDecoration(RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 2, ResourceUtil.getColor(R.color.textDivider)))
        mTabKnowledgeLibAdapter.setMItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                // The URL is h5Url plus article.html, with knowledgeId and the stored token as
                // query parameters. The position indexes mTypeDatas directly.
                DocWebViewActivity.start(mContext, UrlConstainer.h5Url + "article.html?knowledgeId=" + mTypeDatas[position].knowledgeId + "&token=" + mToken, mTypeDatas[position].knowledgeId!!)
            }
        })
        rv_type.adapter = mTabKnowledgeLibAdapter
    }

    override fun knowledgeTypeSuc(data: KnowledgeTypeBean?) {
        // A null result leaves both the list and the indicators unchanged.
        data?.let {
            val contents = data.knowledge!!
            // Page 1 replaces the whole list. Later pages append and close the load-more
            // indicator, and an empty page marks that no more data remains.
            if (mPage == 1) {
                mTypeDatas.clear()
            } else {
                if (contents.isEmpty()) {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    smartRefreshLayout.finishLoadMore()
                }
            }

            mTypeDatas.addAll(contents)

            // The empty view appears only when the merged list holds nothing.
            if (mTypeDatas.size == 0) {
                showEmpty()
            }
            mTabKnowledgeLibAdapter.notifyDataSetChanged()
        }
    }
}
