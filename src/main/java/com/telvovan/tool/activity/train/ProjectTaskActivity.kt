/*
 * Shows a training project's two tasks, a video course and a document set, with progress and
 * remaining amounts, and decides whether the online exam may be opened. The project id given to
 * start is read from the intent, and every onStart sends it to the presenter, so coming back from
 * a study screen reloads the progress. The presenter answers through projectTaskSuc, which fills
 * the views and sets the fields that onClick and toExam later read. The study and exam screens
 * receive the project id from the response, not the one from the intent.
 */
package com.telvovan.tool.activity.train

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_config.util.toast

import com.telvovan.config.BaseMvpTitleActivity
import com.telvovan.tool.activity.knowledge.KnowledgeTypeActivity
import com.telvovan.tool.bean.ProjectTaskBean
import com.telvovan.tool.mvp.contract.ProjectTaskContract
import com.telvovan.tool.mvp.presenter.ProjectTaskPresenter
import com.telvovan.R
import kotlinx.android.synthetic.main.activity_project_task.*

/**
 *线上培训-任务
 */
class ProjectTaskActivity : BaseMvpTitleActivity(), View.OnClickListener,
        ProjectTaskContract.IProjectTaskView {

    @InjectPresenter
    private lateinit var mProjectTaskPresenter: ProjectTaskPresenter

    // Project id passed to start; 0 if the extra is absent.
    private val mExtraProjectId by lazy { intent.getIntExtra(EXTRA_PROJECT_ID, 0) }

    // Taken from the response, so it stays 0 until projectTaskSuc has run, and a click before then
    // navigates with 0.
    private var mProjectId: Int = 0

    // Course length in seconds, since projectTaskSuc divides it by 60 to get minutes.
    private var totalVideoDuration: Long? = 0

    private var totalDocLesson: Int? = 0

    // Remaining video minutes; -1 until data arrives, so the video task cannot count as finished
    // before loading.
    private var videoEtraDuration: Long = -1

    // Remaining document lessons, with the same -1 meaning as the video field.
    private var docExtraLesson: Int = -1;

    private var mTicketTypeId: Int = 0;

    companion object {
        //项目ID
        private var EXTRA_PROJECT_ID = "EXTRA_PROJECT_ID"

        /**
         * The extra key written here is the one mExtraProjectId reads back.
         */
        fun start(context: Context, projectId: Int) {
            val intent = Intent(context, ProjectTaskActivity::class.java);
            intent.putExtra(EXTRA_PROJECT_ID, projectId);
            context.startActivity(intent);
        }
    }


    override fun onStart() {
        super.onStart();
        requestData();
    }

    override fun setTitleResId(): Int {
        return R.string.project_task;
    }

    override fun setContentViewResId(): Int {
        return R.layout.activity_project_task;
    }

    override fun initListener() {
        tv_tostudy1.setOnClickListener(this);
        tv_tostudy2.setOnClickListener(this);
        tv_to_exam.setOnClickListener(this);
    }

    override fun initContent() {
    }


    override fun onClick(v: View?) {
        when (v) {
            tv_tostudy1 -> {
                OnlineTrainingActivity.start(mContext, mProjectId);
            }
            tv_tostudy2 -> {
                KnowledgeTypeActivity.start(mContext, 0, mProjectId, "文档任务", "1");
            }
            tv_to_exam -> {
                toExam();
            }
        }
    }

    private fun toExam() {
        // The exam opens only if a task has a positive size and nothing left, the same rule
        // projectTaskSuc uses to enable the exam button, so a task of size 0 never counts as done.
        if (totalVideoDuration!! <= 0 || videoEtraDuration != 0L) {//课程任务未完成
            if (totalDocLesson!! <= 0 || docExtraLesson != 0) {//文档任务也未完成
                toast(this, "请先完成一项任务！")
                return;
            }
        }
        OnlineExamActivity.start(mContext, mProjectId);
    }

    override fun requestData() {
        mProjectTaskPresenter.projectTask(mExtraProjectId);
    }

    @SuppressLint("ResourceAsColor")
    override fun projectTaskSuc(data: ProjectTaskBean?) {
        if (data == null) return;
        tv_project_name.text = data.task?.project?.name;
        mProjectId = data.task?.project?.projectId!!
        totalVideoDuration = data.task?.course?.duration;

        /*视频完成进度（分钟）*/
        val finishMinute = totalVideoDuration!! / 60
        val videoLearnTime = data.task!!.course!!.learn!!;
        // Percentage of whole minutes watched: 1800 s total and 900 s learned give 15 / 30 * 100 =
        // 50; a course shorter than 60 s has finishMinute 0 and shows 100.
        val videoFinish =
            if (finishMinute > 0) (videoLearnTime * 1.0 / 60 / finishMinute * 100).toInt() else 100
        video_progress.max = 100;
        // A zero-length course disables its study button and sets remaining to 0, which still does
        // not unlock the exam because that needs a positive length.
        if (totalVideoDuration!! == 0.toLong()) {
            tv_video_extra_duration.setTextColor(mContext.resources.getColor(R.color.textGray));
            tv_tostudy1.setBackgroundResource(R.drawable.corner_gray_sumbit)
            tv_tostudy1.isEnabled = false;
            video_progress.progress = 0;
            tv_video_total_duration.text = "点播课程任务0分钟"
            videoEtraDuration = 0;
        } else {
            tv_video_extra_duration.setTextColor(mContext.resources.getColor(R.color.textBlue));
            tv_tostudy1.setBackgroundResource(R.drawable.corner_view_sumbit)
            tv_tostudy1.isEnabled = true;
            video_progress.progress = videoFinish;
            // Rounds the total up to whole minutes: 1830 s gives ceil(30.5) = 31, plus 0.5,
            // truncated to 31.
            var extraDuration = (Math.ceil((totalVideoDuration!! / 60.toDouble())) + 0.5).toLong();
            tv_video_total_duration.text = "点播课程任务$extraDuration" + "分钟"
            // Remaining time is rounded to the nearest minute: 900 s left gives 15, 930 s gives
            // 15.5 + 0.5 = 16, and under 30 s left gives 0, which marks the video task as
            // complete.
            if (videoLearnTime > 0) {//已学习,计算剩余时长
                extraDuration =
                    (Math.ceil(data.task!!.course?.duration!!.minus(videoLearnTime).toDouble()) / 60.toDouble() + 0.5).toLong()
            }
            videoEtraDuration = extraDuration
        }
        tv_video_extra_duration.text = videoEtraDuration.toString()

        totalDocLesson = data.task!!.knowledge?.total;
        tv_doc_total_lesson.text = "文档学习任务" + totalDocLesson + "课时"
        // Expects knowledge with learn, total and ticketTypeId present; each !! throws if one is
        // null.
        val docLearnTime = data.task!!.knowledge?.learn!!
        // For example total 4 and learn 3 leave 1 lesson, and docFinish below becomes 75.
        docExtraLesson = data.task!!.knowledge?.total!! - docLearnTime;
        mTicketTypeId = data.task!!.knowledge?.ticketTypeId!!;
        tv_doc_extra_lesston.text = docExtraLesson.toString();

        val docFinish =
            if (totalDocLesson!! > 0) (docLearnTime * 1.0 / totalDocLesson!!.toDouble() * 100).toInt() else 100
        doc_progress.max = 100;
        // As with the video, an empty document task disables its study button and keeps its bar at
        // 0.
        if (totalDocLesson!! == 0) {
            tv_doc_extra_lesston.setTextColor(mContext.resources.getColor(R.color.textGray));
            tv_tostudy2.setBackgroundResource(R.drawable.corner_gray_sumbit)
            tv_tostudy2.isEnabled = false;
            doc_progress.progress = 0;
        } else {
            tv_doc_extra_lesston.setTextColor(mContext.resources.getColor(R.color.textBlue));
            tv_tostudy2.setBackgroundResource(R.drawable.corner_view_sumbit)
            tv_tostudy2.isEnabled = true;
            doc_progress.progress = docFinish;
        }

        //课程或文档任务完成一项后才能去考试

        tv_to_exam.isEnabled = (totalVideoDuration!! > 0 && videoEtraDuration == 0L)
                || (totalDocLesson!! > 0 && docExtraLesson == 0)
    }
}
