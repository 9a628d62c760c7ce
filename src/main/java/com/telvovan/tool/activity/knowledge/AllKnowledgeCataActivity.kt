/*
 * Shows the knowledge catalogue as two linked vertical lists: projects in the first list, and the
 * ticket types of the selected project in the second. On start the presenter fetches all projects,
 * and its success callback selects the first project and fills both lists. Both adapters are built
 * lazily over the same two mutable lists, so every update changes those lists in place and then
 * notifies the adapter. Tapping a project moves the selection and swaps the second list's
 * contents; tapping a ticket type opens the type screen, and the search field opens the search
 * screen.
 */
package com.telvovan.tool.activity.knowledge

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_ui.adapter.OnItemClickListener

import com.telvovan.R
import com.telvovan.config.BaseMvpTitleActivity
import com.telvovan.tool.adapter.KnowledgeFirstAdapter
import com.telvovan.tool.adapter.TabIntroductionAdapter
import com.telvovan.tool.bean.KnowledgeProjectBean
import com.telvovan.tool.mvp.contract.KnowledgeProjectContract
import com.telvovan.tool.mvp.presenter.KnowledgeProjectPresenter

class AllKnowledgeCataActivity : BaseMvpTitleActivity(), View.OnClickListener, KnowledgeProjectContract.IKnowledgeProjectView {


    @InjectPresenter
    private lateinit var mKnowledgeProjectPresenter: KnowledgeProjectPresenter

    private val mFirstDatas = mutableListOf<KnowledgeProjectBean.Project>()

    private val mSecondDatas = mutableListOf<KnowledgeProjectBean.Project.TicketType>()

    /**
     * The adapter keeps this exact list instance, so mFirstDatas must be changed in place, never
     * reassigned, or the screen stops following it.
     */
    private val mKnowledgeFirstAdapter: KnowledgeFirstAdapter by lazy {
        KnowledgeFirstAdapter(mContext, mFirstDatas, 0)
    }
    private val mKnowledgeSecondAdapter: TabIntroductionAdapter by lazy {
        TabIntroductionAdapter(mContext, mSecondDatas, 0)
    }

    /**
     * Adapters are attached before the request goes out, so the success callback always has
     * attached adapters to notify.
     */
    override fun initContent() {
        initRecycleViews()
        requestData()
    }

    override fun requestData() {
        mKnowledgeProjectPresenter.getAllKnowledgeProject()
    }

    override fun setTitleResId(): Int {
        return R.string.all_catas
    }

    override fun setContentViewResId(): Int {
        return R.layout.activity_all_knowledge_cata
    }

    private fun initRecycleViews() {
        findViewById<RecyclerView>(R.id.rv_first).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_first).adapter = mKnowledgeFirstAdapter
        // Single selection: every project is cleared first, then only the tapped one is flagged.
        // For example, tapping position 2 leaves just mFirstDatas[2] selected and the second list
        // showing its ticket types.
        mKnowledgeFirstAdapter.mItemClickListener = object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                for (item in mFirstDatas) {
                    item.isSelected = false
                }
                mFirstDatas[position].isSelected = true
                mKnowledgeFirstAdapter.notifyDataSetChanged()
                // The second list is cleared before refilling, so it holds only the tapped
                // project's types and never builds up entries from earlier taps.
                mSecondDatas.clear()
                mSecondDatas.addAll(mFirstDatas[position].ticketType!!)
                mKnowledgeSecondAdapter.notifyDataSetChanged()
            }
        }
        findViewById<RecyclerView>(R.id.rv_second).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_second).adapter = mKnowledgeSecondAdapter
        mKnowledgeSecondAdapter.mItemClickListener = object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                // The position indexes mSecondDatas, which is the list the adapter is showing, so
                // the id and name belong to the tapped row.
                KnowledgeTypeActivity.start(mContext, mSecondDatas[position].ticketTypeId!!, 0, mSecondDatas[position].ticketTypeName!!,"")
            }
        }
    }


    override fun initListener() {
        findViewById<TextView>(R.id.tv_search).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            // This matches by view identity against the search TextView, which is looked up again
            // by id.
            findViewById<TextView>(R.id.tv_search) -> {
                //跳转搜索
                startActivity(KnowledgeSearchActivity::class.java)
            }
        }
    }

    override fun knowledgeProjectSuc(data: KnowledgeProjectBean?) {
        if (data==null){return}
        // A null or empty project list leaves both lists untouched. Otherwise the first project is
        // preselected, so the second list opens with its ticket types.
        if (data.projects!=null&&data.projects!!.isNotEmpty()){
            data.projects!![0].let {
                it.isSelected = true
                mFirstDatas.addAll(data.projects!!)
                mSecondDatas.addAll(it.ticketType!!)
                mKnowledgeFirstAdapter.notifyDataSetChanged()
                mKnowledgeSecondAdapter.notifyDataSetChanged()

            }
        }

    }

}
