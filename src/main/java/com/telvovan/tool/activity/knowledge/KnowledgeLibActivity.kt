/*
 * Shows knowledge projects as swipeable tabs, one tab per project. initContent asks the presenter
 * for the project list. The result arrives in knowledgeProjectSuc, which fills mProjets and titles
 * in the same order and then calls initTab. initTab creates one TabKnowledgeLibFragment per title
 * and attaches the indicator and the pager adapter. The lazy adapter reads the shared titles and
 * fragments lists, so those lists must be filled before the adapter is first used.
 */
package com.telvovan.tool.activity.knowledge

import android.support.v4.app.Fragment
import android.view.View

import cn.obsarix.common_config.mvp.InjectPresenter

import com.telvovan.R
import com.telvovan.common.adapter.indicator.CommonIndicatorNavigator2
import com.telvovan.common.util.ScreenUtil
import com.telvovan.config.BaseMvpTitleActivity
import com.telvovan.order.project.adapter.page.ContentPageAdapter
import com.telvovan.tool.bean.KnowledgeProjectBean
import com.telvovan.tool.fragment.TabKnowledgeLibFragment
import com.telvovan.tool.mvp.contract.KnowledgeProjectContract
import com.telvovan.tool.mvp.presenter.KnowledgeProjectPresenter

import kotlinx.android.synthetic.main.activity_knowledge_lib.*

import net.lucode.hackware.magicindicator.ViewPagerHelper

class KnowledgeLibActivity : BaseMvpTitleActivity(), View.OnClickListener,
        KnowledgeProjectContract.IKnowledgeProjectView {

    @InjectPresenter
    private lateinit var mKnowledgeProjectPresenter: KnowledgeProjectPresenter
    private var mProjets = mutableListOf<KnowledgeProjectBean.Project>()
    private val titles = mutableListOf<String>()
    private val fragments = mutableListOf<Fragment>()

    /**
     * Built on first access in initTab, after the fragments have been added, and it works on the
     * same titles and fragments lists.
     */
    private val mContentPageAdapter by lazy {
        ContentPageAdapter(titles, fragments, supportFragmentManager)
    }

    /**
     * Picks the screen to open by comparing the clicked view with the two text views registered in
     * initListener.
     */
    override fun onClick(v: View?) {
        when (v) {
            tv_search -> {
                startActivity(KnowledgeSearchActivity::class.java)
            }
            tv_all ->{
                startActivity(AllKnowledgeCataActivity::class.java)
            }
        }
    }

    override fun initContent() {
        requestData()
    }

    override fun initListener() {
        tv_search.setOnClickListener(this)
        tv_all.setOnClickListener(this)
    }

    private fun initTab() {
        // titles and mProjets are filled in the same order, so index i gives the matching project;
        // for example, title 0 gets a fragment for mProjets[0].
        for (i in 0 until titles.size) {
            fragments.add(TabKnowledgeLibFragment.newInstance(mProjets[i]))
        }
        // Each indicator item gets a third of the screen width, so a 1080px-wide screen gives
        // 360px per item.
        val commonNavigator = CommonIndicatorNavigator2(mContext, titles,
                vp_content, 2,
                ScreenUtil.getWidth(mContext) / 3, R.layout.item_indicator2)
        magic_indicator.navigator = commonNavigator
        vp_content.adapter = mContentPageAdapter
        // Keeps the indicator's selection and scroll in step with pager swipes.
        ViewPagerHelper.bind(magic_indicator, vp_content)
    }


    override fun requestData() {
        mKnowledgeProjectPresenter.knowledgeProject(3)
    }

    override fun knowledgeProjectSuc(data: KnowledgeProjectBean?) {
        // A null response leaves the screen unchanged. A null projects list or projectName fails
        // the non-null assertions with an exception.
        if (data == null) {
            return
        }
        mProjets.clear()
        mProjets.addAll(data.projects!!)
        for (item in mProjets) {
            titles.add(item.projectName!!)
        }
        initTab()
    }


    override fun setContentViewResId(): Int {
        return R.layout.activity_knowledge_lib
    }

    override fun setTitleResId(): Int {
        return R.string.knowledge_lib
    }


}
