/*
 * Shows three order lists (waiting, in service and mine) as swipeable tabs under a custom title
 * bar. The left title button goes back and the right one opens OrderSearchActivity. initTab adds
 * one OrderListFragment per type in the same order as titles, so tab i and page i always match. It
 * then links the indicator and the pager.
 */
package com.telvovan.order.project.activity

import android.support.v4.app.Fragment

import com.telvovan.R
import com.telvovan.common.adapter.indicator.CommonIndicatorNavigator
import com.telvovan.common.util.ScreenUtil
import com.telvovan.common.widget.TitleView
import com.telvovan.config.BaseMvpNoTitleActivity
import com.telvovan.config.Constants
import com.telvovan.order.project.adapter.page.ContentPageAdapter
import com.telvovan.order.project.fragment.OrderListFragment

import kotlinx.android.synthetic.main.activity_project_order.*
import net.lucode.hackware.magicindicator.ViewPagerHelper

/**
 * 项目工单
 */
class ProjectOrderActivity : BaseMvpNoTitleActivity() {
    //tab
    private val titles = mutableListOf("待接工单","服务中","我的工单")
    //fragment
    private val fragments = mutableListOf<Fragment>()

    override fun setContentView(): Int {
        return R.layout.activity_project_order
    }

    override fun initContent() {
        tv_title.title = "项目工单"
        // The title listener is set before the tabs are built, which is the only order in which
        // initContent sets things up.
        initListener()
        initTab()
    }

    /**
     * 添加事件
     */
    private fun initListener() {
        tv_title.setTitleListner(object : TitleView.OnTitleClickListener{
            override fun leftClick() {
                back()
            }

            override fun rightClick() {
                startActivity(OrderSearchActivity::class.java)
            }
        })
    }

    /**
     * 初始化tab
     */
    private fun initTab() {
        fragments.add(OrderListFragment.newInstance(Constants.ORDER_TYPE_UNTAKE))
        fragments.add(OrderListFragment.newInstance(Constants.ORDER_TYPE_SERVICE))
        fragments.add(OrderListFragment.newInstance(Constants.ORDER_TYPE_HISTORY))

        // Each tab is one third of the screen width, which matches the three titles.
        magic_indicator.navigator = CommonIndicatorNavigator(mContext, titles,vp_content,2,ScreenUtil.getWidth(mContext) / 3)
        vp_content.adapter = ContentPageAdapter(titles,fragments,supportFragmentManager)
        // This binding makes swiping the pager move the indicator to the same index.
        ViewPagerHelper.bind(magic_indicator,vp_content)
    }
}
