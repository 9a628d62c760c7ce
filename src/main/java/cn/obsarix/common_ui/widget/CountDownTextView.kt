/*
 * Shows a countdown on the button's own text once a second, keeping the button disabled meanwhile,
 * and cancels the timer when the view leaves the window.
 */
package cn.obsarix.common_ui.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.widget.TextView

/**
 * The SMS code button: start() counts down 60 seconds with the button disabled, then gives its text back.
 */
class CountDownTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    /**
     * Read lazily on the first start(), so later starts restore the original label rather than a
     * countdown text.
     */
    private val mText by lazy { text }
    private var mTimer: CountDownTimer? = null

    fun start() {
        val original = mText
        isEnabled = false
        mTimer = object : CountDownTimer(60_000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up: 59,998 ms left shows 60s, not 59s.
                text = "${(millisUntilFinished + 999) / 1000}s"
            }

            override fun onFinish() {
                text = original
                isEnabled = true
            }
        }.start()
    }

    override fun onDetachedFromWindow() {
        mTimer?.cancel()
        super.onDetachedFromWindow()
    }
}
