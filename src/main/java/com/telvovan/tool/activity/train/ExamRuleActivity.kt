/*
 * Shows the exam rules before a paper is taken and decides whether the exam may start. Callers
 * launch it through start, which packs the paper id, remaining exam count, name and time into
 * intent extras; the lazy properties read them back on first use. initContent wires the title back
 * button and the start-exam row, then fills in the rules text. Tapping the row opens
 * ExamingActivity only when the passed count is positive; otherwise it shows a toast.
 */
package com.telvovan.tool.activity.train

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.obsarix.common_config.util.toast

import com.telvovan.R
import com.telvovan.common.widget.TitleView
import com.telvovan.config.BaseMvpNoTitleActivity

class ExamRuleActivity : BaseMvpNoTitleActivity(), View.OnClickListener {
    /**
     * A missing extra defaults to 0, so a missing count blocks the exam in toExam.
     */
    private val mPaperId by lazy { intent.getIntExtra(EXTRA_PAPER_ID, 0) }
    private val mExamCount by lazy { (intent.getIntExtra(EXTRA_EXAM_COUNT, 0)) }
    val mPaperName by lazy { intent.getStringExtra(EXTRA_PAPER_NAME) }
    val mPaperTime by lazy { intent.getLongExtra(EXTRA_PAPER_TIME, 0L) }

    companion object {
        private var EXTRA_PAPER_ID = "extra_paper_id"
        private var EXTRA_EXAM_COUNT = "extra_exam_count"
        private var EXTRA_PAPER_NAME = "extra_paper_name"
        private var EXTRA_PAPER_TIME = "extra_paper_time"

        /**
         * The extra keys are private, so this is the only way to fill the extras that the lazy
         * fields read.
         */
        fun start(context: Context, paperId: Int, examCount: Int, paperName: String, paperTime: Long) {
            val intent = Intent(context, ExamRuleActivity::class.java)
            intent.putExtra(EXTRA_PAPER_ID, paperId)
            intent.putExtra(EXTRA_EXAM_COUNT, examCount)
            intent.putExtra(EXTRA_PAPER_NAME, paperName)
            intent.putExtra(EXTRA_PAPER_TIME, paperTime)
            context.startActivity(intent)
        }
    }

    override fun initContent() {
        initListener()
        findViewById<TextView>(R.id.tv_rule).text =
            "1、工程师在考试前请仔细阅读快修通考试规则，并严格遵守快修通平台考试规则，一经发现作弊、协助作弊等违规行为，快修通将有权取消该工程师考试资格\n" +
                    "2、工程师在考试前请务必在快修通平台进行学习培训，以保证考试通过率\n" +
                    "3、考试期间，工程师一旦退离考试页即代表考试结束，系统将自动评分，并将评分结果作为此次考试成绩\n" +
                    "4、考试期间，若到考试规定时间考生未完成作答，系统将自动交卷并评分，并将评分结果作为此次考试成绩\n" +
                    "5、考生完成作答后请务必仔细检查后再交卷，交卷即考试结束\n" +
                    "6、项目认证考试，不论通过与否，一周（自然周）内仅可考试一次，\n" +
                    "7、快修通考试规则解释权归“快修通科技有限公司”所有。如有问题，请联系快修通客服400-000-0000"
    }

    private fun initListener() {
        findViewById<TitleView>(R.id.tv_title).setTitleListner(object : TitleView.OnTitleClickListener {
            override fun leftClick() {
                back()
            }

            override fun rightClick() {

            }
        })

        findViewById<LinearLayout>(R.id.ll_start_exam).setOnClickListener(this)
    }

    override fun setContentView(): Int {
        return R.layout.activity_exam_rule
    }

    override fun onClick(v: View?) {
        when (v) {
            // Matches against a fresh lookup of the same view, so only clicks on that row start
            // the exam.
            findViewById<LinearLayout>(R.id.ll_start_exam) -> toExam()
        }
    }

    private fun toExam() {
        // A count of 0 or less shows the toast and stays here. A count of 1 forwards the id, name
        // and time, but the count itself is not passed on.
        if (mExamCount <= 0) {
            toast(this, "本周考试次数达到上限！")
        } else {
            ExamingActivity.start(mContext, mPaperId, mPaperName, mPaperTime)
        }
    }

}
