/*
 * Shows one course as two swipeable tabs, introduction and lesson list, under a header with the
 * course price and a study button. The course id and price come from the extras written by start,
 * are read lazily once, and both tabs get the same id. The activity registers with EventBus in
 * initContent and unregisters in onDestroy, and any CourseEvent received in between rewrites the
 * price label on the main thread.
 */
package com.telvovan.tool.activity.train

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment

import com.telvovan.R
import com.telvovan.common.adapter.indicator.CommonIndicatorNavigator
import com.telvovan.common.util.ScreenUtil
import com.telvovan.config.BaseMvpTitleActivity
import com.telvovan.order.project.adapter.page.ContentPageAdapter
import com.telvovan.tool.bean.CourseEvent
import com.telvovan.tool.fragment.train.TabCourseIntroductionFragment
import com.telvovan.tool.fragment.train.TabCourseListFragment

import kotlinx.android.synthetic.main.activity_course_introduction.*

import net.lucode.hackware.magicindicator.ViewPagerHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 课程介绍
 */
class CourseIntroductionActivity : BaseMvpTitleActivity() {

    /**
     * Tab labels in the same order as fragments, since the pager adapter pairs each title with the
     * fragment at the same index.
     */
    private val titles = mutableListOf("课程介绍", "课程列表")

    private val fragments: MutableList<Fragment> = mutableListOf()

    /**
     * Falls back to 0 when the extra is absent.
     */
    private val mCourseId by lazy {
        intent.getIntExtra(EXTRA_COURSE_ID, 0)
    }
    private val mCoursePrice by lazy {
        intent.getStringExtra(EXTRA_COURSE_PRICE)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CourseEvent) {
        // Reuses the price captured from the intent, so the label gets the same text that
        // initContent already set.
        tv_price.text = "￥$mCoursePrice"
    }

    override fun initContent() {
        EventBus.getDefault().register(this)
        tv_price.text = "￥$mCoursePrice"
        initTab()
        tv_to_study.setOnClickListener {
            VideoCourseActivity.start(mContext, mCourseId, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initTab() {
        fragments.add(TabCourseIntroductionFragment.newInstance(mCourseId))
        fragments.add(TabCourseListFragment.newInstance(mCourseId))

        // The last argument is screen width divided by three with integer division, e.g. a width
        // of 1080 gives 360.
        val commonNavigator = CommonIndicatorNavigator(mContext, titles, vp_content, 2, ScreenUtil.getWidth(mContext) / 3)
        magic_indicator.navigator = commonNavigator

        vp_content.adapter = ContentPageAdapter(titles, fragments, supportFragmentManager)

        // Links the indicator to the pager so page scrolls and selections move the indicator with
        // them.
        ViewPagerHelper.bind(magic_indicator, vp_content)
    }

    override fun setContentViewResId() = R.layout.activity_course_introduction

    override fun setTitleResId() = R.string.course_introdocation

    companion object {
        private const val EXTRA_COURSE_ID = "extra_course_id"
        private const val EXTRA_COURSE_PRICE = "extra_course_price"

        fun start(context: Context, courseId: Int, coursePrice: String = "") {
            val intent = Intent(context, CourseIntroductionActivity::class.java)
            intent.putExtra(EXTRA_COURSE_ID, courseId)
            intent.putExtra(EXTRA_COURSE_PRICE, coursePrice)
            context.startActivity(intent)
        }
    }
}
