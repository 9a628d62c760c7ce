/*
 * Extends the JzvdStd video player with a custom layout, a bottom play button that mirrors the
 * player state, a one-time resume seek and listener callbacks. The base player drives the state
 * hooks, and this class reacts in updateStartImage, onStatePrepared and onAutoCompletion. Clicks
 * on its bottom button go to the stock start button, so play and pause logic stays in JzvdStd.
 * Callers set mSeekTo and playerStatusListener before playback starts.
 */
package com.telvovan.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import cn.jzvd.JZDataSource
import cn.jzvd.JZMediaManager
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import cn.obsarix.common_config.util.logee
import cn.obsarix.common_config.util.toast

import com.telvovan.R

/**
 * @description 继承JzvdStd 提供拓展功能
 */
class PlayerView : JzvdStd {

    /**
     * Position passed to JZMediaManager.seekTo once the player is prepared. A value of 0 means no
     * jump, and the field is reset to 0 after use, so each setting jumps once.
     */
    var mSeekTo = 0L

    var playerStatusListener: PlayerStatusListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun init(context: Context) {
        super.init(context)

        // This is a static flag on Jzvd, so it turns off the library's own saved progress for
        // every player in the process, leaving resume to mSeekTo.
        Jzvd.SAVE_PROGRESS = false

        findViewById<ImageView>(R.id.bottom_start).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_share).setOnClickListener(this)
    }


    override fun getLayoutId(): Int {
        return R.layout.view_player
    }


    override fun updateStartImage() {
        super.updateStartImage()
        // Runs after the base method, so the bottom_start icon always reflects the current state
        // on top of whatever the base did to the main start button.
        if (currentState == Jzvd.CURRENT_STATE_PLAYING) {
            findViewById<ImageView>(R.id.bottom_start).setImageResource(R.drawable.jz_click_pause_selector);
        } else if (currentState == Jzvd.CURRENT_STATE_ERROR) {
            // Only the completed state makes the button visible again. The other branches change
            // just the image.
            findViewById<ImageView>(R.id.bottom_start).visibility = View.INVISIBLE
        } else if (currentState == Jzvd.CURRENT_STATE_AUTO_COMPLETE) {
            findViewById<ImageView>(R.id.bottom_start).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.bottom_start).setImageResource(R.drawable.jz_click_replay_selector)
        } else {
            findViewById<ImageView>(R.id.bottom_start).setImageResource(R.drawable.jz_click_play_selector)
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            findViewById<ImageView>(R.id.bottom_start) -> {
                // Reuses the base start button's click handling, so both buttons go through the
                // same play, pause and replay path.
                startButton.performClick()
            }
            findViewById<ImageView>(R.id.back) -> {
                playerStatusListener?.toBack()
            }
        }
    }


    override fun setUp(jzDataSource: JZDataSource?, screen: Int) {
        super.setUp(jzDataSource, screen)
        // The fullscreen icon is refreshed after each setUp because the screen mode passed in
        // decides which icon applies.
        updateFullBtn()
    }


    override fun setSystemTimeAndBattery() {
        // Replaces the base behaviour: whenever the base calls this, the battery and clock area
        // stays hidden and the back button is shown.
        batteryTimeLayout.visibility = View.GONE
        backButton.visibility = View.VISIBLE

    }


    override fun onAutoCompletion() {
        super.onAutoCompletion()
        logee("自动播放完成...")

        playerStatusListener?.onComplete()
    }

    override fun onStateNormal() {
        super.onStateNormal()
        logee("视频播放器正常")

    }

    override fun onStatePreparing() {
        super.onStatePreparing()
        logee("视频播放器准备中")
    }

    override fun onStatePrepared() {
        super.onStatePrepared()
        logee("视频播放器准备完成")
        if (mSeekTo > 0) {
            toast("已为您自动跳转到上次播放位置")
            JZMediaManager.seekTo(mSeekTo)
            mSeekTo = 0
        }

    }

    override fun onStatePlaying() {
        super.onStatePlaying()
        logee("视频播放器播放中")
    }

    override fun onStatePause() {
        super.onStatePause()
        logee("视频播放器播暂停")
    }

    override fun onStateError() {
        super.onStateError()
        logee("视频播放器播错误")
    }

    override fun onInfo(what: Int, extra: Int) {
        super.onInfo(what, extra)

    }

    override fun onError(what: Int, extra: Int) {
        super.onError(what, extra)

    }


    override fun changeUiToNormal() {
        super.changeUiToNormal()
    }

    override fun changeUiToPreparing() {
        super.changeUiToPreparing()
        // Overrides the base preparing layout with fixed visibilities, in
        // setAllControlsVisiblity's order: top bar, bottom bar, start button, loading, thumbnail,
        // bottom progress, retry. Only the top bar, loading and thumbnail stay visible.
        setAllControlsVisiblity(
            View.VISIBLE,
            View.INVISIBLE,
            View.INVISIBLE,
            View.VISIBLE,
            View.VISIBLE,
            View.INVISIBLE,
            View.INVISIBLE
        )
    }


    private fun updateFullBtn() {

        // The tiny window leaves the icon unchanged.
        if (currentScreen == Jzvd.SCREEN_WINDOW_FULLSCREEN) {
            //全屏
            fullscreenButton.setImageResource(R.drawable.ic_shrink);
        } else if (currentScreen == Jzvd.SCREEN_WINDOW_NORMAL || currentScreen == Jzvd.SCREEN_WINDOW_LIST) {
            //全屏按钮
            fullscreenButton.setImageResource(R.drawable.ic_enlarge);
        }
    }


    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
    }

    override fun changeUiToPlayingClear() {
        super.changeUiToPlayingClear()
    }

    override fun changeUiToPauseShow() {
        super.changeUiToPauseShow()
    }

    override fun changeUiToPauseClear() {
        super.changeUiToPauseClear()
    }

    override fun changeUiToComplete() {
        super.changeUiToComplete()
    }

    override fun changeUiToError() {
        super.changeUiToError()
    }


    /**
     * Implemented by the host: onComplete fires after playback finishes by itself, and toBack
     * after the back view is tapped.
     */
    interface PlayerStatusListener {
        fun onComplete()
        fun toBack()
    }

}
