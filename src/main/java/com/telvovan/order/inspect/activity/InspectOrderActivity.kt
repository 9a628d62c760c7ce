/*
 * Shows inspection tasks as three swipeable tabs, each an InspectOrderListFragment built for one
 * order type, with a MagicIndicator tab bar kept in step with the ViewPager vp_content.
 * initContent sets the title, wires the title bar's back and search buttons, then builds the tabs.
 * The adapter pairs titles and fragments by index, so both lists must stay in the same order.
 */
package com.telvovan.order.inspect.activity

import android.support.v4.app.Fragment

import com.telvovan.R
import com.telvovan.common.adapter.indicator.CommonIndicatorNavigator
import com.telvovan.common.util.ScreenUtil
import com.telvovan.common.widget.TitleView
import com.telvovan.config.BaseMvpNoTitleActivity
import com.telvovan.config.Constants
import com.telvovan.order.inspect.fragment.InspectOrderListFragment
import com.telvovan.order.project.adapter.page.ContentPageAdapter

import kotlinx.android.synthetic.main.activity_project_order.*

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper

/**
 * 巡检任务
 */
class InspectOrderActivity : BaseMvpNoTitleActivity() {

        /**
         * Tab labels: index i names fragments[i]. There are three, which matches the width split
         * in initTab.
         */
        private val titles = mutableListOf("待接","执行中","已执行")
        private val fragments: MutableList<Fragment> = mutableListOf()


        override fun initContent() {

                findViewById<TitleView>(R.id.tv_title).setTitle("巡检任务")
                initListener()
                initTab()
        }

        private fun initListener() {
                        findViewById<TitleView>(R.id.tv_title).setTitleListner(object :
                        TitleView.OnTitleClickListener {
                                override fun leftClick() {
                                        back()
                                }

                                override fun rightClick() {
                                        startActivity(InspectOrderSearchActivity::class.java)
                                }
                        })
        }
        private fun initTab(){

                // Added in the same order as titles (UNTAKE, SERVICE, then HISTORY types), because
                // the page adapter pairs each fragment with the title at the same index.
                fragments.add(InspectOrderListFragment.newInstance(Constants.INSPECT_ORDER_TYPE_UNTAKE))
                fragments.add(InspectOrderListFragment.newInstance(Constants.INSPECT_ORDER_TYPE_SERVICE))
                fragments.add(InspectOrderListFragment.newInstance(Constants.INSPECT_ORDER_TYPE_HISTORY))

                // Each tab gets a third of the screen width, so a 1080 px wide screen gives 360 px
                // per tab. Changing the number of tabs means changing this divisor too.
                findViewById<MagicIndicator>(R.id.magic_indicator).navigator = CommonIndicatorNavigator(mContext,titles,vp_content,2,ScreenUtil.getWidth(mContext) / 3)
                vp_content.adapter = ContentPageAdapter(titles,fragments,supportFragmentManager)
                // Bound after the adapter is set, so that pager scroll and selection events move
                // the highlighted tab as the user swipes.
                ViewPagerHelper.bind(magic_indicator, vp_content)

        }
        override fun setContentView() = R.layout.activity_project_order

}
