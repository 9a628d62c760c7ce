/*
 * Loads a paper's introduction through the injected presenter and lets the user either open the
 * rules page or start the exam. Each onStart requests the data again, and examIntroduceSuc stores
 * the paper name, duration and remaining attempt count that the two click targets later pass on.
 * Until a response arrives these fields keep their defaults, so the start button refuses with a
 * toast.
 */
package com.telvovan.tool.activity.train

import android.content.Context
import android.content.Intent
import android.view.View

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_config.util.toast

import com.telvovan.R
import com.telvovan.config.BaseMvpTitleActivity
import com.telvovan.tool.bean.ExamIntroduceBean
import com.telvovan.tool.mvp.contract.ExamIntroduceContract
import com.telvovan.tool.mvp.presenter.ExamIntroducePresenter

import kotlinx.android.synthetic.main.activity_exam_prepare.*

class ExamPrepareActivity : BaseMvpTitleActivity(), View.OnClickListener, ExamIntroduceContract.IExamIntroduceView {

    private val mPaperId by lazy {
        intent.getIntExtra(EXTRA_PAPER_ID, 0)
    }

    private var mPaperName = ""
    // Filled from the paper's examDuration and forwarded unchanged to the rules and exam screens.
    private var mPaperTime: Long = 0
    private var mExamCount = 0

    companion object {
        private const val EXTRA_PAPER_ID = "extra_paper_id"

        fun start(context: Context, paperId: Int) {
            val intent = Intent(context, ExamPrepareActivity::class.java)
            intent.putExtra(EXTRA_PAPER_ID, paperId)
            context.startActivity(intent)
        }
    }

    override fun setTitleResId() = 0

    override fun setContentViewResId() = R.layout.activity_exam_prepare

    // Lateinit, so it must be injected before onStart runs requestData, or the access throws.
    @InjectPresenter
    private lateinit var mExamIntroducePresenter: ExamIntroducePresenter

    override fun onStart() {
        // Requesting here rather than in initContent refreshes the remaining count each time the
        // screen becomes visible again.
        super.onStart()
        requestData()
    }

    override fun initContent() {

    }

    override fun initListener() {
        ll_start_exam.setOnClickListener(this)
        tv_exam_rule.setOnClickListener(this)
    }

    override fun requestData() {
        mExamIntroducePresenter.examIntroduce(mPaperId)
    }

    override fun onClick(v: View?) {
        when (v) {
            ll_start_exam -> {
                toExam()
            }
            tv_exam_rule -> {
                ExamRuleActivity.start(mContext, mPaperId, mExamCount, mPaperName, mPaperTime)
            }
        }
    }

    private fun toExam() {
        // Zero or negative remaining attempts block entry; e.g. a surplus of 0 shows the
        // weekly-limit toast instead of opening the exam.
        if (mExamCount <= 0) {
            toast("本周考试次数达到上限！")
        } else {
            ExamingActivity.start(mContext, mPaperId, mPaperName, mPaperTime)
        }
    }

    override fun examIntroduceSuc(data: ExamIntroduceBean?) {
        // A null result leaves the previous values and labels untouched.
        if (data == null) {
            return
        }
        mPaperName = data.papers?.name!!
        mPaperTime = data.papers?.examDuration!!
        mExamCount = data.surplus

        setMainTitle(mPaperName)
        tv_sub_title.text = mPaperName
        tv_desc.text = data.papers?.description
    }

}
