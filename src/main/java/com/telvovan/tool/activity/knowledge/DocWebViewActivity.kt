/*
 * Loads a document URL in a web view and reports reading time for it while the screen is in front.
 * A java.util.Timer fires every 10 seconds, switches to the UI thread and adds 10 to a running
 * total, which is sent with the knowledge id. Leaving through back sends the total once more,
 * posts a TranProjectEvent and finishes. The timer is cancelled on pause and destroy and rebuilt
 * on resume, because a cancelled Timer cannot take new tasks.
 */
package com.telvovan.tool.activity.knowledge

import android.content.Context
import android.content.Intent
import android.webkit.WebView

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_config.util.PackageUtil
import cn.obsarix.common_config.util.UserPref

import com.telvovan.R
import com.telvovan.common.activity.web.BaseTitleWebViewActivity
import com.telvovan.common.util.PhoneUtil
import com.telvovan.common.util.logWeex
import com.telvovan.common.widget.TitleView
import com.telvovan.config.Constants
import com.telvovan.tool.bean.TranProjectEvent
import com.telvovan.tool.mvp.contract.RecordDocTimeContract
import com.telvovan.tool.mvp.presenter.RecordDocTimePresenter

import java.util.Timer
import kotlin.concurrent.timerTask

import org.greenrobot.eventbus.EventBus

/**
 * @Description : 文档详情webview
 */

class DocWebViewActivity : BaseTitleWebViewActivity(), RecordDocTimeContract.IRecordDocTimeView {

    companion object {
        private val LINK_URL = "link_url"
        private val EXTRA_KNOWLEDGE_ID = "extra_knowledge_id"

        /**
         * Entry point: packs the URL and knowledge id into the intent extras that initContent
         * reads back.
         */
        fun start(context: Context, url: String, knowledgeId: Int) {
            val intent = Intent(context, DocWebViewActivity::class.java)
            intent.putExtra(LINK_URL, url)
            intent.putExtra(EXTRA_KNOWLEDGE_ID, knowledgeId)
            context.startActivity(intent)
        }

    }

    private var mKnowledgeId = 0

    private var mReadTime = 0L

    @InjectPresenter
    private lateinit var mRecordDocTimePresenter: RecordDocTimePresenter

    private var mCusteomPhoneNum by UserPref(Constants.PREF_CUSTOM_PHONE_NUM, "")

    /**
     * The timer is created along with the object, so the first startTimer call in initContent has
     * a timer to use. The first onResume then sees it is non-null and does not schedule a second
     * task.
     */
    private var timer: Timer? = Timer()
    override fun initContent() {
        super.initContent()
        //获取url
        if (intent != null) {
            val url = intent.getStringExtra(LINK_URL)
            mKnowledgeId = intent.getIntExtra(EXTRA_KNOWLEDGE_ID, 0)
            findViewById<WebView>(R.id.web).loadUrl(url)
        }
        startTimer()
    }

    override fun initWebView(webview: WebView) {
        super.initWebView(webview)
        val userAgent = webview.settings.userAgentString
        // The existing user agent is kept, and a marker carrying the app version name is appended
        // to it.
        webview.settings.userAgentString ="${userAgent}yxg:${PackageUtil.getCurrentVersionName(mContext)}"
    }

    override fun initListener() {
        findViewById<TitleView>(R.id.base_title_view).setRightText("客服")
        findViewById<TitleView>(R.id.base_title_view).setTitleListner(object : TitleView.OnTitleClickListener {
            override fun leftClick() {
                back()
            }

            override fun rightClick() {
                PhoneUtil.call(mContext, mCusteomPhoneNum)
            }

        })
    }


    private fun startTimer() {
        // The first run comes after 10 s, then one every 10 s. The task itself only posts to the
        // UI thread, so recordDoc and the presenter always run on the main thread.
        timer?.schedule(timerTask {
            //起一个timer，10秒发送一次数据返回后台
            runOnUiThread {
                recordDoc()
            }
        }, 10000, 10000)
    }

    fun recordDoc() {
        //上传记录
        mReadTime += 10;
        mRecordDocTimePresenter.recordDocTime(mReadTime, mKnowledgeId)
    }

    override fun back() {
        // The final total is sent without adding a partial interval, so time since the last tick
        // is not counted.
        mRecordDocTimePresenter.recordDocTime(mReadTime, mKnowledgeId)
        //返回的时候发送一波通知让列表刷新
        EventBus.getDefault().post(TranProjectEvent())
        logWeex(this, "发送刷新事件")

        finish()
    }

    override fun recordDocTimeSuc() {

    }

    override fun recordDocTimeFail() {
    }

    override fun onPause() {
        super.onPause()
        // The count stops while the screen is not in front and starts again on resume.
        timer?.cancel()
        // Set to null because a cancelled Timer cannot schedule again. onResume uses null as the
        // sign to build a new timer and restart the ticks.
        timer = null
    }

    override fun onResume() {
        super.onResume()
        if (timer == null) {
            timer = Timer()
            startTimer()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        timer = null

    }

}
