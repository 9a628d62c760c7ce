/*
 * Shows a paged list of a course's lessons with pull-to-refresh and load-more. The course id comes
 * from the arguments set by newInstance. Each request sends mPage and mSize to the injected
 * presenter. Refresh resets mPage to 1 and load-more increments it. courseLessonSuc replaces
 * mDatas for page 1 and appends later pages, then notifies the adapter. Tapping a row opens
 * VideoCourseActivity with that lesson's id. initData attaches the listeners and the adapter
 * before the first request is made.
 */
package com.telvovan.tool.fragment.train

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_ui.adapter.OnItemClickListener
import cn.obsarix.common_ui.adapter.RecycleViewDivider

import com.telvovan.R
import com.telvovan.common.util.ResourceUtil
import com.telvovan.config.BaseMvpNoTitleFragment
import com.telvovan.tool.activity.train.VideoCourseActivity
import com.telvovan.tool.adapter.TrainLessonAdapter
import com.telvovan.tool.bean.CourseLessonBean
import com.telvovan.tool.mvp.contract.CourseLessonContract
import com.telvovan.tool.mvp.presenter.CourseLessonPresenter

import kotlinx.android.synthetic.main.fragment_tab_course_list.*

class TabCourseListFragment : BaseMvpNoTitleFragment(), CourseLessonContract.ICourseLessonView {

    companion object {
        private const val EXTRA_COURSE_ID = "extra_course_id"
        fun newInstance(courseId: Int): TabCourseListFragment {
            val fragment = TabCourseListFragment()
            val bundle = Bundle()
            bundle.putInt(EXTRA_COURSE_ID, courseId)
            fragment.arguments = bundle
            return fragment
        }
    }

    @InjectPresenter
    private lateinit var mCourseLessonPresenter: CourseLessonPresenter

    // Nullable: null without an arguments bundle, and 0 when the key is missing. requestData's !!
    // throws in the null case.
    private val mCourseId by lazy { arguments?.getInt(EXTRA_COURSE_ID, 0) }


    override fun setContentView(): Int {
        return R.layout.fragment_tab_course_list
    }

    // The click listener indexes this list by adapter position. courseLessonSuc clears it for page
    // 1 and appends each later page.
    private val mDatas: MutableList<CourseLessonBean.Lesson> = arrayListOf()

    // 1-based page number sent with every request. For example, after two load-more gestures the
    // request asks for page 3 with size 10.
    private var mPage: Int = 1
    private val mSize: Int = 10
    override fun initData() {
        initListener()
        initRecycleView()
        requestData()
    }

    override fun requestData() {
        mCourseLessonPresenter.courseLesson(mCourseId!!, mPage, mSize)
    }

    private val mTrainLessonAdapter: TrainLessonAdapter by lazy {
        TrainLessonAdapter(mContext, mDatas, 0)
    }

    private fun initRecycleView() {
        rv_content.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rv_content.adapter = mTrainLessonAdapter
        rv_content.addItemDecoration(RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 2, ResourceUtil.getColor(R.color.colorMainBg)))
        mTrainLessonAdapter.setMItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                // The !! throws if the tapped lesson has no lessonId.
                VideoCourseActivity.start(mContext, 0, mDatas[position].lessonId!!)
            }
        })
    }

    private fun initListener() {
        refreshLayout.setOnRefreshListener {
            mPage = 1
            requestData()
            // The refresh indicator is stopped right after the request is sent, not when its
            // result arrives.
            it.finishRefresh()
        }
        refreshLayout.setOnLoadMoreListener {
            ++mPage
            requestData()
        }
    }

    override fun courseLessonSuc(data: CourseLessonBean?) {
        if (data == null) return
        val course = data.course
        tv_course_name.text = course?.title
        tv_total_number.text = "共有${data.course?.lesson}个课时"
        val lessons = data.lessons
        // Only later pages signal the end of loading. An empty or null lesson list there switches
        // the layout into its no-more-data state.
        if (mPage == 1) {
            mDatas.clear()
        } else {
            if (lessons.isNullOrEmpty()) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                refreshLayout.finishLoadMore()
            }
        }
        mDatas.addAll(lessons.orEmpty())
        // The empty view is shown only when the whole list is empty, such as when page 1 returned
        // no lessons. showContent is what hides it again.
        if (mDatas.isEmpty()){
            showEmpty()
        }
        mTrainLessonAdapter.notifyDataSetChanged()
    }

    override fun showEmpty() {
        fl_empty.visibility = View.VISIBLE
    }

    override fun showContent() {
        super.showContent()
        fl_empty.visibility = View.GONE
    }

    // Both indicators are stopped so a failed refresh or load-more does not leave either one
    // running.
    override fun showError() {
        super.showError()
        refreshLayout.finishLoadMore()
        refreshLayout.finishRefresh()
    }
}
