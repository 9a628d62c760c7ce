/*
 * Budget detail screen with three tabs, all, income and withdraw. Each tab is a BudgetListFragment
 * created with its own withdraw-type constant. The tabs live in a ViewPager whose MagicIndicator
 * tab strip is kept in sync with it.
 */
package com.telvovan.my.activity

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager

import com.telvovan.R
import com.telvovan.common.adapter.indicator.CommonIndicatorNavigator
import com.telvovan.common.util.ScreenUtil
import com.telvovan.config.BaseMvpTitleActivity
import com.telvovan.config.Constants
import com.telvovan.my.fragment.BudgetListFragment
import com.telvovan.order.project.adapter.page.ContentPageAdapter

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class BudgetActivity : BaseMvpTitleActivity() {
    override fun initContent() {
        initTab()
    }

    /**
     * Tab labels are matched to fragments by index, so this order must match the order of the adds
     * in initTab.
     */
    private val titles:MutableList<String> = mutableListOf("全部","收入","提现")
    private val fragments:MutableList<Fragment> = java.util.ArrayList()
    /**
     * Appends to fragments, so it must run only once; a second call would add three more pages.
     */
    private fun initTab() {
        fragments.add(BudgetListFragment.newInstance(Constants.WITHDRAW_TYPE_ALL))
        fragments.add(BudgetListFragment.newInstance(Constants.WITHDRAW_TYPE_INCOME))
        fragments.add(BudgetListFragment.newInstance(Constants.WITHDRAW_TYPE_WITHDRAW))
        val magicIndicator = findViewById<MagicIndicator>(R.id.magic_indicator)
        // The indicator line is set to exactly a third of the screen width, one third per tab; on
        // a 1080 px wide screen that is 360 px.
        magicIndicator.navigator = CommonIndicatorNavigator(mContext, titles , findViewById<ViewPager>(R.id.vp_content) ,LinePagerIndicator.MODE_EXACTLY,ScreenUtil.getWidth(mContext!!)/3)
        findViewById<ViewPager>(R.id.vp_content).adapter = ContentPageAdapter(titles, fragments, supportFragmentManager)
        // Links pager and indicator, so swipes move the indicator and the indicator follows page
        // selection.
        ViewPagerHelper.bind(findViewById(R.id.magic_indicator), findViewById(R.id.vp_content))
    }

    override fun setContentViewResId(): Int = R.layout.activity_budget

    override fun setTitleResId(): Int = R.string.budget_detail
}
