/*
 * Runs a timed exam screen. It starts an exam through one presenter, shows the returned questions
 * in a pager, and submits answers through a second presenter. initContent starts the countdown,
 * wires listeners, shows a one-time tip and builds the pager, while the list is still empty,
 * before requesting data. startExamSuc then fills mExamDatas and builds the pager again.
 * QuestionCardCacheManager is shared answer state: it gets one flag per question, supplies the
 * answers on every submission, and is cleared in onDestroy.
 */
package com.telvovan.tool.activity.train

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_config.util.logee
import cn.obsarix.common_config.util.toast

import com.telvovan.R
import com.telvovan.common.util.ConfigPref
import com.telvovan.common.util.SimpleDialogUtil
import com.telvovan.common.widget.CountTimeTextView
import com.telvovan.config.BaseMvpNoTitleActivity
import com.telvovan.config.Constants
import com.telvovan.tool.adapter.ExamPageAdapter
import com.telvovan.tool.bean.ExamResultBean
import com.telvovan.tool.bean.PaPerBean
import com.telvovan.tool.dialog.QuestionCardDialog
import com.telvovan.tool.helper.QuestionCardCacheManager
import com.telvovan.tool.mvp.contract.FinishExamContract
import com.telvovan.tool.mvp.contract.StartExamContract
import com.telvovan.tool.mvp.presenter.FinishExamPresenter
import com.telvovan.tool.mvp.presenter.StartExamPresenter

import kotlinx.android.synthetic.main.activity_examing.*

/**
 * des:答题页面
 */
class ExamingActivity : BaseMvpNoTitleActivity(), View.OnClickListener
        , StartExamContract.IStartExamView, FinishExamContract.IFinishExamView {
    companion object {
        /**
         * Intent extra keys. start writes them, and the lazy properties below read the same keys
         * back.
         */
        private var EXTRA_PAPER_ID = "extra_paper_id"
        private var EXTRA_PAPER_NAME = "extra_paper_name"
        private var EXTRA_PAPER_TIME = "extra_paper_time"
        fun start(context: Context, paperId: Int, paperName: String, paperTime: Long) {
            val intent = Intent(context, ExamingActivity::class.java)
            intent.putExtra(EXTRA_PAPER_ID, paperId)
            intent.putExtra(EXTRA_PAPER_NAME, paperName)
            intent.putExtra(EXTRA_PAPER_TIME, paperTime)
            context.startActivity(intent)
        }
    }

    // Lazy, so the intent is read on first access, after the activity exists. A missing id falls
    // back to 0.
    val mPaperId by lazy {
        intent.getIntExtra(EXTRA_PAPER_ID, 0)
    }

    val mPaperName by lazy {
        intent.getStringExtra(EXTRA_PAPER_NAME)
    }

    // initCountDown multiplies this by 60, so 90 becomes a 5400-second countdown. A missing extra
    // gives 0.
    val mPaperTime by lazy {
        intent.getLongExtra(EXTRA_PAPER_TIME, 0)
    }

    @InjectPresenter
    private lateinit var mStartExamPresenter: StartExamPresenter
    @InjectPresenter
    private lateinit var mFinishExamPresenter: FinishExamPresenter
    // Replaced by the exam id from startExamSuc. Until the start request succeeds, submissions
    // send "0".
    private var mExamId: String? = "0"
    val mExamDatas: MutableList<PaPerBean.Paper> = ArrayList()
    // Set by forced submissions (timer expiry, confirmed back, home key). finishExamFail closes
    // the screen only when this is true, so a failed manual commit keeps the user on the exam.
    private var isUnNormalCommit = false

    override fun setContentView(): Int {
        return R.layout.activity_examing
    }

    // requestData must run last: initViewPager here sees an empty list, and startExamSuc rebuilds
    // the pager once questions arrive.
    override fun initContent() {
        tv_title.text = mPaperName
        initCountDown()
        initListener()
        initTipDialog()
        initViewPager()
        requestData()
    }

    private var mHomeKeyReceiver: HomeWatcherReceiver? = null
    private fun initCountDown() {
        tv_count_down.setTotalSec(mPaperTime * 60)
        tv_count_down.resultListener = object : CountTimeTextView.ResultListener {
            override fun handlerResult() {
                toast("抱歉，您的答题时间已到,系统将自动交卷")
                unNormalCommit()
            }

        }
        tv_count_down.start()
    }

    // ACTION_CLOSE_SYSTEM_DIALOGS carries a "reason" extra, which HomeWatcherReceiver checks to
    // detect the home key.
    private fun registerHomeKeyReceiver(context: Context) {
        logee("registerHomeKeyReceiver")
        mHomeKeyReceiver = HomeWatcherReceiver()
        val homeFilter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        context.registerReceiver(mHomeKeyReceiver, homeFilter)
    }

    // Paired with onStart/onStop, so the receiver only listens while the screen is visible. The
    // field is not cleared, and the next onStart replaces it.
    private fun unregisterHomeKeyReceiver(context: Context) {
        logee("unregisterHomeKeyReceiver")
        if (null != mHomeKeyReceiver) {
            context.unregisterReceiver(mHomeKeyReceiver)
        }
    }

    override fun onStart() {
        super.onStart()
        registerHomeKeyReceiver(mContext)
    }

    override fun onStop() {
        super.onStop()
        unregisterHomeKeyReceiver(mContext)
    }

    override fun requestData() {
        mStartExamPresenter.startExam(mPaperId)
    }

    /**
     * 初始化考试提示
     */
    private fun initTipDialog() {
        // mIsTipShow is delegated to ConfigPref under Constants.PREF_EXAM_TIP. It is set true
        // after the first display, so later calls skip the dialog while the delegate returns true.
        if (!mIsTipShow) {
            SimpleDialogUtil.examTip(mContext)
            mIsTipShow = true
        }
    }

    private fun initViewPager() {

        // Adds one unanswered flag per question, keeping flag indexes aligned with pager
        // positions. On the first call from initContent the list is empty, so nothing is added.
        for (paper in mExamDatas) {
            QuestionCardCacheManager.questionIndex.add(false)
        }
        // Keeps every question page retained, so pages far from the current one are not recreated.
        vp_exam.offscreenPageLimit = mExamDatas.size
        vp_exam.adapter = ExamPageAdapter(mContext, mExamDatas)
        // onPageSelected does not fire for the initial page 0. A one-question exam would therefore
        // never show the commit button without this check.
        if (mExamDatas.size == 1) {
            tv_commit.visibility = View.VISIBLE
        } else {
            tv_commit.visibility = View.GONE
        }
    }

    private fun initListener() {
        tv_commit.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        tv_look_card.setOnClickListener(this)
        vp_exam.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The commit button appears only on the last page. For example, with 10 questions
                // it shows at position 9.
                if (position == mExamDatas.size - 1) {
                    tv_commit.visibility = View.VISIBLE
                    toast("已经翻到最后一题了哦～")
                } else {
                    tv_commit.visibility = View.GONE
                }
            }

        })
    }


    override fun onClick(v: View?) {
        // Compares the clicked view with the synthetic view properties from the layout.
        when (v) {
            iv_back -> back()
            tv_look_card -> lookCard()
            tv_commit -> commit()
        }
    }


    override fun back() {

        SimpleDialogUtil.doubleBtnWithTip(mContext,
                "确定要退出答题吗？", "退出答题将失去答题机会默认交卷～",
                object : SimpleDialogUtil.SimpleClickListener {
                    override fun confirm() {
                        unNormalCommit()
                    }

                })
    }

    // Submits without any confirmation. This path is used by timer expiry, a confirmed back press
    // and the home-key broadcast.
    private fun unNormalCommit() {
        isUnNormalCommit = true
        mFinishExamPresenter.finishExam(mPaperId, mExamId!!, QuestionCardCacheManager.commit())
    }

    private fun commit() {
        // hasFinish only chooses the warning text. Both confirmations send the same finishExam
        // request.
        if (QuestionCardCacheManager.hasFinish()) {
            SimpleDialogUtil.doubleBtnWithTip(mContext,
                    "您已完成所有题目，确认交卷么？", "确认交卷后无法修改，请确认仔细核对后再交卷",
                    object : SimpleDialogUtil.SimpleClickListener {
                        override fun confirm() {
                            mFinishExamPresenter.finishExam(mPaperId, mExamId!!, QuestionCardCacheManager.commit())
                        }

                    })
        } else {
            SimpleDialogUtil.doubleBtnWithTip(mContext,
                    "您有未答题目，确认交卷吗？", "答完所有题目可以提高考试通过的概率哦",
                    object : SimpleDialogUtil.SimpleClickListener {
                        override fun confirm() {
                            mFinishExamPresenter.finishExam(mPaperId, mExamId!!, QuestionCardCacheManager.commit())
                        }

                    })
        }

    }

    private var mIsTipShow by ConfigPref(Constants.PREF_EXAM_TIP, false)

    private fun lookCard() {
        val questionCardDialog = QuestionCardDialog()
        questionCardDialog.onItemClickEvent = object : QuestionCardDialog.OnItemClickEvent {
            override fun onClick(position: Int) {
                vp_exam.currentItem = position
            }

        }
        // Passes the remaining seconds to the dialog. Tapping a card item jumps the pager to that
        // question's position.
        questionCardDialog.createDialog(mContext, tv_count_down.getCurrentSec()).show()
    }

    override fun startExamSuc(data: PaPerBean?) {
        // Null data or an empty paper list leaves the pager empty. If data is non-null, the examId
        // is still stored even when there are no papers.
        if (data == null) {
            return
        }
        mExamId = data.examId
        val papers = data.papers
        if (null != papers && papers.isNotEmpty()) {
            mExamDatas.addAll(papers)
        } else {
            return
        }
        initViewPager()
    }

    override fun finishExamSuc(data: ExamResultBean?) {
        // Opens the result screen with the score and pass score. finish removes the exam from the
        // back stack.
        ExamResultActivity.start(mContext, data?.score!!, data?.pass_score!!)
        finish()
    }

    override fun finishExamFail() {
        if (isUnNormalCommit) {
            finish()
        }
    }


    // Declared inner so it can call the activity's unNormalCommit and toast.
    inner class HomeWatcherReceiver : BroadcastReceiver() {
        private val LOG_TAG = "HomeReceiver"
        private val SYSTEM_DIALOG_REASON_KEY = "reason"
        private val SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps"
        private val SYSTEM_DIALOG_REASON_HOME_KEY = "homekey"
        private val SYSTEM_DIALOG_REASON_LOCK = "lock"
        private val SYSTEM_DIALOG_REASON_ASSIST = "assist"

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            logee("onReceive: action: " + action!!)
            if (action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
                val reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY)
                logee("reason: $reason")

                // Only the "homekey" reason submits the exam. The recent-apps, lock and assist
                // reasons are only logged.
                if (SYSTEM_DIALOG_REASON_HOME_KEY == reason) {
                    // 短按Home键
                    logee("homekey")
                    toast("系统检测到您已结束考试~")
                    unNormalCommit()
                } else if (SYSTEM_DIALOG_REASON_RECENT_APPS == reason) {
                    // 长按Home键 或者 activity切换键
                    logee("long press home key or activity switch")
                } else if (SYSTEM_DIALOG_REASON_LOCK == reason) {
                    // 锁屏
                    logee("lock")
                } else if (SYSTEM_DIALOG_REASON_ASSIST == reason) {
                    logee("assist")
                }
            }
        }
    }

    // Clears the shared cache so the next exam starts with no leftover question flags or answers.
    override fun onDestroy() {
        super.onDestroy()
        QuestionCardCacheManager.clear()
    }
}
