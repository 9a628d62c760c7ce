/*
 * A TextView that counts seconds down on a Handler, redrawing every second and calling
 * resultListener once the count reaches zero. Configure it with setTotalSec and setKindFormat,
 * which return this for chaining, then call start. Detaching the view from the window cancels
 * pending ticks.
 */
package com.telvovan.common.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.widget.TextView

import com.telvovan.common.util.TimeUtil

/**
 * description：倒计时TextView
 */
class CountTimeTextView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    TextView(context, attrs, defStyleAttr) {
    /**
     * Handler() with no looper binds to the creating thread's looper, so the view must be built on
     * the UI thread.
     */
    private val mHandler: Handler = Handler()

    /**
     * The default is 1200 seconds, twenty minutes, unless setTotalSec changes it.
     */
    private var second = (20 * 60).toLong() //倒计时的时间
    private var taskRunnale: Runnable? = null
    private var mKind = 0

    interface ResultListener {
        fun handlerResult()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mHandler.removeCallbacksAndMessages(null)
    }

    fun start(): CountTimeTextView {
        // A restart drops the running countdown's pending tick, so only one ticks.
        mHandler.removeCallbacksAndMessages(null)
        taskRunnale = object : Runnable {
            override fun run() {
                // Trace for second = 3: start shows 3, the next ticks show 2 then 1, and the third
                // tick reaches 0, calls the listener and stops without drawing 0.
                second--
                if (second <= 0) {
                    if (resultListener != null) {
                        resultListener!!.handlerResult()
                    }
                    return
                }
                text = formatTime(second)
                mHandler.postDelayed(taskRunnale, 1000)
            }
        }
        text = formatTime(second)
        mHandler.postDelayed(taskRunnale, 1000) //延迟一秒执行
        return this
    }

    var resultListener: ResultListener? = null

    fun setTotalSec(totalSec: Long): CountTimeTextView {
        second = totalSec
        return this
    }

    /**
     * description: 根据类别转化不同的秒，默认是分秒格式
     */
    private fun formatTime(time: Long): String {
        var str = ""
        // Kinds other than 0 and 1 produce an empty string.
        if (mKind == 0) {
            str = TimeUtil.tranSecToMInSec(time)
        } else if (mKind == 1) {
            str = TimeUtil.tranSecToHourMinSec(time)
        }
        return str
    }

    /**
     * description: 定义时间输出格式
     */
    fun setKindFormat(kind: Int): CountTimeTextView {
        mKind = kind
        return this
    }

    /**
     * description: 获取当前值
     */
    fun getCurrentSec(): Long {
        // This reflects the ticks so far; after the end it stays at 0, or at -1 if the countdown
        // was started at 0.
        return second
    }
}
