/*
 * Shows the introduction of one course, whose id is passed to newInstance and stored in the
 * fragment's arguments. initData hands that id to the injected presenter. When courseIntroduceSuc
 * receives data, it first posts a CourseEvent on the default EventBus and then fills the title,
 * learner count, creation date and description views.
 */
package com.telvovan.tool.fragment.train

import android.annotation.SuppressLint
import android.os.Bundle

import cn.obsarix.common_config.mvp.InjectPresenter

import com.telvovan.R
import com.telvovan.common.util.TimeUtil
import com.telvovan.config.BaseMvpNoTitleFragment
import com.telvovan.tool.bean.CourseEvent
import com.telvovan.tool.bean.ProjectTrainDetailBean
import com.telvovan.tool.mvp.contract.CourseIntroduceContract
import com.telvovan.tool.mvp.presenter.CourseIntroducePresenter

import kotlinx.android.synthetic.main.fragment_tab_course_introduction.*

import org.greenrobot.eventbus.EventBus

class TabCourseIntroductionFragment : BaseMvpNoTitleFragment(), CourseIntroduceContract.ICourseIntroduceView {
    companion object {
        private const val EXTRA_COURSE_ID = "extra_course_id"
        fun newInstance(courseId: Int): TabCourseIntroductionFragment {
            val fragment = TabCourseIntroductionFragment()
            val bundle = Bundle()
            bundle.putInt(EXTRA_COURSE_ID, courseId)
            fragment.arguments = bundle
            return fragment
        }
    }

    @InjectPresenter
    private lateinit var mCourseIntroducePresenter: CourseIntroducePresenter

    /**
     * Nullable: null when no arguments bundle is set, and 0 when the bundle lacks the key.
     * newInstance always sets the key.
     */
    private val mCourseId by lazy { arguments?.getInt(EXTRA_COURSE_ID, 0) }


    override fun initData() {
        requestData()
    }

    override fun requestData() {
        // The !! throws if the fragment was created without arguments, for example not through
        // newInstance.
        mCourseIntroducePresenter.courseIntroduce(mCourseId!!)
    }

    override fun setContentView(): Int {
        return R.layout.fragment_tab_course_introduction
    }

    @SuppressLint("SetTextI18n")
    override fun courseIntroduceSuc(data: ProjectTrainDetailBean?) {
        // A null result leaves the views unchanged and posts no event.
        if (data == null) return
        EventBus.getDefault().post(CourseEvent())
        tv_title.text = data.title
        tv_watch_number.text = "${data.totalNum}已学"
        // createTime must be non-null, or !! throws after the CourseEvent has already been posted.
        tv_time.text = TimeUtil.parseTimeStr(data.createTime!!, "yyyy-MM-dd")
        tv_desc.text = data.description
    }
}
