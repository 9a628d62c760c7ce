/*
 * Plays one lesson of a video course and reports how far the viewer has watched. The course and
 * lesson ids from the launching intent go to the video-lesson presenter. Its success callback
 * fills the title fields, starts the player at the saved position and loads the horizontal lesson
 * list, where a tap switches the player to another lesson. A timer sends the playback second every
 * 30 seconds through the record-lesson presenter, and back() runs the same report with isBacking
 * set so that the record callbacks close the screen. The accelerometer listener for auto
 * fullscreen is registered only between onResume and onPause.
 */
package com.telvovan.tool.activity.train

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import cn.jzvd.JZMediaManager
import cn.jzvd.Jzvd
import cn.jzvd.JzvdMgr
import cn.jzvd.JzvdStd
import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_config.util.GlideUtil
import cn.obsarix.common_config.util.StatusBarUtil
import cn.obsarix.common_config.util.logee
import cn.obsarix.common_ui.adapter.OnItemClickListener
import com.telvovan.R
import com.telvovan.common.util.EncryptUtil
import com.telvovan.common.util.TimeUtil
import com.telvovan.common.widget.PlayerView
import com.telvovan.config.BaseMvpNoTitleActivity
import com.telvovan.tool.adapter.VideoCourseAdapter
import com.telvovan.tool.bean.VideoLessonBean
import com.telvovan.tool.mvp.contract.RecordLessonContract
import com.telvovan.tool.mvp.contract.VideoLessonContract
import com.telvovan.tool.mvp.presenter.RecordLessonPresenter
import com.telvovan.tool.mvp.presenter.VideoLessonPresenter
import kotlinx.android.synthetic.main.activity_video_course.*
import java.util.Timer
import kotlin.concurrent.timerTask

/**
 * Acts as the view for both presenters; mLessonId and mLessonDuration describe whichever lesson
 * was last loaded into the player, by request or by tap.
 */
class VideoCourseActivity : BaseMvpNoTitleActivity(), VideoLessonContract.IVideoLessonView,
    RecordLessonContract.IRecordLessonView {
    private val mSensorManager by lazy { getSystemService(Context.SENSOR_SERVICE) as SensorManager }
    private val mSensorEventListener by lazy { Jzvd.JZAutoFullscreenListener() }
    /**
     * Read once on first use; 0 when the extra is absent.
     */
    private val mCourseId by lazy { intent.getIntExtra(EXTRA_COURSE_ID, 0) }
    private var mLessonId = 0
    private var mLessonDuration: Long = 0
    /**
     * Set only by back(); while true, the next record attempt or record callback closes the
     * activity.
     */
    private var isBacking = false

    /**
     * Shared backing list of the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private val mVideoLessons = mutableListOf<VideoLessonBean.X>()

    private val mVideoCourseAdapter by lazy {
        VideoCourseAdapter(mContext, mVideoLessons)
    }

    @InjectPresenter
    private lateinit var mVideoLessonPresenter: VideoLessonPresenter

    @InjectPresenter
    private lateinit var mRecordLessonPresenter: RecordLessonPresenter

    companion object {
        private const val EXTRA_COURSE_ID = "extra_course_id"
        private const val EXTRA_LESSON_ID = "extra_lesson_id"
        fun start(context: Context, courseId: Int, lessonId: Int) {
            val intent = Intent(context, VideoCourseActivity::class.java)
            intent.putExtra(EXTRA_COURSE_ID, courseId)
            intent.putExtra(EXTRA_LESSON_ID, lessonId)
            context.startActivity(intent)
        }
    }

    override fun setContentView(): Int = R.layout.activity_video_course
    override fun initData() {
        StatusBarUtil.setStatusBarFullTransparent(this)
        StatusBarUtil.StatusBarLightMode(this)
        initContent()
    }

    override fun initContent() {
        // Read before requestData so the first request asks for the lesson the caller passed.
        mLessonId = intent.getIntExtra(EXTRA_LESSON_ID, 0)
        initRcycleView()
        requestData()
        // The timer starts before any data arrives; ticks do nothing until the player is playing.
        startTimer()

    }

    private val timer = Timer()

    /**
     * First run after 30000 ms and then every 30000 ms; the task runs on the timer's thread, so
     * the work is posted to the UI thread where the view and presenter are used.
     */
    private fun startTimer() {
        timer.schedule(timerTask {
            runOnUiThread {
                recordLesson()
            }
        }, 30000, 30000)
    }

    /**
     * Called by the timer and by back(); the position is sent only while playing, otherwise a
     * pending back closes the screen directly.
     */
    fun recordLesson() {
        //记录观看历史
        try {
            if (findViewById<PlayerView>(R.id.playerView).currentState == Jzvd.CURRENT_STATE_PLAYING) {
                val currentPosition = JZMediaManager.getCurrentPosition()
                // Whole seconds, e.g. 95400 ms becomes 95, the same unit initPlayer multiplies by
                // 1000 for seeking.
                val second = currentPosition / 1000
                logee(this, second.toString())
                // A zero position sends nothing, so no record callback follows to finish a pending
                // back.
                if (currentPosition > 0) {
                    mRecordLessonPresenter.recordLesson(second, mLessonId)
                }
            } else if (isBacking) {
                finish()
            }
        } catch (e: Exception) {
            // A failure while reading the player is logged, and a pending back still closes the
            // screen.
            logee(this, e.toString())
            if (isBacking) {
                finish()
            }
        }
    }

    private fun initRcycleView() {
        rv_course.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        rv_course.adapter = mVideoCourseAdapter
        mVideoCourseAdapter.setMItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Clears every selection first so only the tapped lesson ends up highlighted.
                for (x in mVideoLessons) {
                    x.isSelected = false
                }
                val item = mVideoLessons[position]
                item.isSelected = true
                mVideoCourseAdapter.notifyDataSetChanged()

                findViewById<PlayerView>(R.id.playerView).visibility = View.VISIBLE
                // Resets both progress bars and shows the loading indicator before the new source
                // starts.
                findViewById<PlayerView>(R.id.playerView).progressBar.progress = 0
                findViewById<PlayerView>(R.id.playerView).bottomProgressBar.progress = 0
                findViewById<PlayerView>(R.id.playerView).loadingProgressBar.visibility = View.VISIBLE
                // Replaces the current lesson's id and duration so later records and onComplete
                // refer to the tapped lesson.
                mLessonId = item.lessonId!!
                mLessonDuration = item.duration!!
                tv_name.text = item.name
                tv_watch_number.text = item.totalNum.toString()
                tv_lesson_time.text = TimeUtil.parseTimeStr(item.createTime!!, "yyyy-MM-dd")
                logee(this, EncryptUtil.decryptVideoByRsa(item.url!!))
                // With an existing player the source is swapped in place; otherwise all players
                // are released and a fresh one is set up starting at second 0.
                if (JzvdMgr.getFirstFloor() != null) {
                    findViewById<PlayerView>(R.id.playerView).changeUrl(
                        EncryptUtil.decryptVideoByRsa(item.url!!),
                        item.name!!,
                        0
                    )
                } else {
                    Jzvd.releaseAllVideos()
                    initPlayer(EncryptUtil.decryptVideoByRsa(item.url!!), item.name!!, 0)
                }

            }
        })
    }


    override fun requestData() {
        mVideoLessonPresenter.videoLesson(mCourseId, mLessonId)
    }


    /**
     * learn is a position in seconds; the listener set here routes the player's back button to
     * back() and, on completion, records the full duration as watched.
     */
    private fun initPlayer(url: String, title: String, learn: Long) {
        findViewById<PlayerView>(R.id.playerView).playerStatusListener = object : PlayerView.PlayerStatusListener {
            override fun toBack() {
                back()
            }

            override fun onComplete() {
                // A duration of 0 or less sends no completion record.
                if (mLessonDuration > 0) {
                    mRecordLessonPresenter.recordLesson(mLessonDuration, mLessonId)
                }
            }

        }

        findViewById<PlayerView>(R.id.playerView).setUp(url, title, 0)
        GlideUtil.load(mContext, R.drawable.ic_default_video_thumb, findViewById<PlayerView>(R.id.playerView).thumbImageView)
        // Converts seconds to milliseconds for the player's seek, e.g. learn 95 gives 95000.
        findViewById<PlayerView>(R.id.playerView).mSeekTo = learn * 1000
        findViewById<PlayerView>(R.id.playerView).startVideo()
    }

    override fun onPause() {
        super.onPause()
        // Removed here and added again in onResume so the sensor only feeds the player while the
        // screen is in front.
        mSensorManager.unregisterListener(mSensorEventListener)
        Jzvd.clearSavedProgress(this, null)
        JzvdStd.goOnPlayOnPause()
    }

    override fun onResume() {
        super.onResume()
        val accel = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        mSensorManager.registerListener(mSensorEventListener, accel, SensorManager.SENSOR_DELAY_NORMAL)
        JzvdStd.goOnPlayOnResume()
    }

    override fun back() {
        // Jzvd.backPress() is asked first; only when it returns false does the activity record
        // progress and start closing.
        if (!Jzvd.backPress()) {
            isBacking = true
            recordLesson()
        }
    }

    override fun videoLessonSuc(data: VideoLessonBean?) {
        // A missing lesson or an empty url hides the player but still lets the lesson list load.
        data?.let { it ->
            it.lesson?.let { lesson ->
                if (!TextUtils.isEmpty(lesson.url)) {
                    tv_name.text = lesson.name
                    tv_watch_number.text = lesson.totalNum.toString()
                    tv_lesson_time.text = TimeUtil.parseTimeStr(lesson.createTime!!, "yyyy-MM-dd")
                    mLessonId = lesson.lessonId!!
                    mLessonDuration = lesson.duration!!
                    var learn = lesson.learn!!
                    // A saved position within 2 seconds of the end restarts from 0, e.g. duration
                    // 300 and learn 299 gives 1, so playback begins at 0.
                    if (mLessonDuration - learn < 2) {
                        learn = 0
                    }
                    initPlayer(EncryptUtil.decryptVideoByRsa(lesson.url!!), lesson.name!!, learn)
                } else {
                    findViewById<PlayerView>(R.id.playerView).visibility = View.INVISIBLE
                }

            } ?: let {
                findViewById<PlayerView>(R.id.playerView).visibility = View.INVISIBLE
            }

            it.list?.let { lessons ->
                if (lessons.isNotEmpty()) {
                    // Null entries are dropped; the entry whose lessonId matches data.lesson is
                    // marked selected.
                    mVideoLessons.addAll(lessons.filterNotNull())
                    for (x in mVideoLessons) {
                        if (x.lessonId == it.lesson?.lessonId) {
                            x.isSelected = true
                        }
                    }
                    mVideoCourseAdapter.notifyDataSetChanged()
                }
            }

        }
    }

    override fun videoLessonFail() {
        // A failed lesson request closes the screen.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further 30-second ticks before the players are released.
        timer.cancel()
        Jzvd.releaseAllVideos()
    }

    /**
     * Finishes only when the record came from back(); periodic records leave the screen open. The
     * flag is cleared before finishing.
     */
    override fun recordLessonSuc() {
        if (isBacking) {
            isBacking = false
            finish()
        }
    }

    /**
     * Mirrors the success path, so a back-triggered record closes the screen even when saving
     * fails.
     */
    override fun recordLessonFail() {
        if (isBacking) {
            isBacking = false
            finish()
        }
    }
}
