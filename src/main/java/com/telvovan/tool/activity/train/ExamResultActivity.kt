/*
 * Shows a finished exam's score with a pass or fail image and message, chosen by comparing the
 * score and pass mark that start puts in the intent; the title's left button goes back.
 */
package com.telvovan.tool.activity.train

import android.content.Context
import android.content.Intent

import cn.obsarix.common_config.mvp.BaseMvpActivity

import com.telvovan.R
import com.telvovan.common.widget.TitleView

import kotlinx.android.synthetic.main.activity_exam_result.*

/**
 * 考试结果
 */
class ExamResultActivity : BaseMvpActivity() {

    private val mScore by lazy {
        // Missing extras default to 0.0, which against a 0.0 pass mark counts as a pass.
        intent.getFloatExtra(EXAM_SCORE, 0.0f)
    }

    private val mPassScore by lazy {
        intent.getFloatExtra(PASS_SCORE, 0.0f)
    }

    override fun setContentView() = R.layout.activity_exam_result

    override fun initData() {
        initListener()
        initUI()
    }

    private fun initUI() {
        // Float formatting keeps the decimal, so 85f appears as 85.0 followed by 分.
        tv_score.text = "${mScore}分"
        // Inclusive comparison: a score of 60.0 against a pass mark of 60.0 shows success.
        if (mScore >= mPassScore) {
            iv_img_result.setImageResource(R.drawable.ic_exam_suc)
            tv_txt_result.text = getString(R.string.tip_exam_suc)
        } else {
            iv_img_result.setImageResource(R.drawable.ic_exam_fail)
            tv_txt_result.text = getString(R.string.tip_exam_fail)
        }
    }

    private fun initListener() {
        tv_title.setTitleListner(object : TitleView.OnTitleClickListener {
            override fun leftClick() {
                back()
            }

            override fun rightClick() {

            }
        })
    }

    companion object {
        val EXAM_SCORE = "EXAM_SCORE"
        val PASS_SCORE = "pass_score"

        fun start(context: Context, score: Float, passScore: Float) {
            val intent = Intent(context, ExamResultActivity::class.java)
            intent.putExtra(EXAM_SCORE, score)
            intent.putExtra(PASS_SCORE, passScore)
            context.startActivity(intent)
        }
    }

}
