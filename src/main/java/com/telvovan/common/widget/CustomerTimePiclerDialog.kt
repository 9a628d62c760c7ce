/*
 * Shows a bottom-anchored date and time wheel dialog whose texts, colors, range and callback all
 * come from one PickerConfig. A Builder fills that config and hands it to newIntance, which stores
 * it in a new dialog before the fragment creates its view. onCreateDialog inflates the layout and
 * builds the TimeWheel from the config, and onResume sizes the window. Confirming reads the wheel
 * into a millisecond timestamp, passes it to the config's callback and dismisses; cancelling only
 * dismisses. Every teardown of the view, by either button or otherwise, notifies the optional
 * OnDismissListener.
 */
package com.telvovan.common.widget

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.TimeWheel
import com.jzxiang.pickerview.config.PickerConfig
import com.jzxiang.pickerview.data.Type
import com.jzxiang.pickerview.data.WheelCalendar
import com.jzxiang.pickerview.listener.OnDateSetListener
import com.telvovan.R

import java.util.Calendar

class CustomerTimePiclerDialog : TimePickerDialog() {
    /**
     * configuration
     */
    private lateinit var mPickerConfig: PickerConfig
    //返回的时间
    private var mCurrentMillSeconds: Long = 0
    /**
     * Stays null until initView builds it, so sureClicked depends on onCreateDialog having run
     * first.
     */
    private var mTimeWheel: TimeWheel? = null
    /**
     * Called from onDestroyView, so it fires on cancel, on confirm and on any other teardown of
     * the view.
     */
    var mOnDismissListener: OnDismissListener? = null

    /**
     * Creates and returns a separate dialog rather than configuring the receiver; the receiver
     * serves only as the factory, which is how the inner Builder reaches it.
     */
    fun newIntance(pickerConfig: PickerConfig): CustomerTimePiclerDialog {
        val customerTimePiclerDialog = CustomerTimePiclerDialog()
        customerTimePiclerDialog.initialize(pickerConfig)
        return customerTimePiclerDialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the host activity's soft keyboard hidden while the dialog is in front.
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        // Recreated by the system (e.g. after a rotation) it has lost its config and callback: it closes.
        if (!this::mPickerConfig.isInitialized) { showsDialog = false; dismissAllowingStateLoss() }
    }

    override fun onResume() {
        super.onResume()
        // Runs in onResume because the dialog's window exists by then. Here it becomes full width,
        // as tall as picker_height and pinned to the bottom edge.
        val height = resources.getDimensionPixelSize(R.dimen.picker_height)
        val window = dialog!!.window
        window!!.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
            setGravity(Gravity.BOTTOM)
        }
    }

    private fun initialize(mPickerConfig: PickerConfig) {
        this.mPickerConfig = mPickerConfig
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity!!, R.style.Dialog_NoTitle)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(initView())
        return dialog
    }

    /**
     * Reads mPickerConfig, so initialize must have run before the fragment builds its dialog. The
     * cancel and confirm labels route clicks back to onClick on this fragment.
     */
    internal fun initView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.timepicker_layout, null)
        val cancelView = view.findViewById<TextView>(R.id.tv_cancel)
        cancelView.setOnClickListener(this)
        val sureView = view.findViewById<TextView>(R.id.tv_sure)
        sureView.setOnClickListener(this)
        val titleView = view.findViewById<TextView>(R.id.tv_title)
        val toolbar = view.findViewById<LinearLayout>(R.id.toolbar)
        titleView.text = mPickerConfig.mTitleString
        cancelView.text = mPickerConfig.mCancelString
        sureView.text = mPickerConfig.mSureString
        toolbar.setBackgroundColor(mPickerConfig.mThemeColor)
        mTimeWheel = TimeWheel(view, mPickerConfig)
        return view
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_cancel -> dismiss()
            R.id.tv_sure -> sureClicked()
        }
    }

    /**
     * A value of 0 means nothing has been confirmed yet, so callers get the current time until
     * sureClicked stores a chosen one.
     */
    override fun getCurrentMillSeconds(): Long {
        return if (mCurrentMillSeconds == 0L) System.currentTimeMillis() else mCurrentMillSeconds
    }

    private fun sureClicked() {
        val calendar = Calendar.getInstance()
        // Clearing first leaves seconds and milliseconds at zero, so the timestamp is always a
        // whole minute in the default time zone.
        calendar.clear()
        calendar.set(Calendar.YEAR, mTimeWheel!!.getCurrentYear())
        // The wheel reports months starting at 1, while Calendar.MONTH starts at 0, so a wheel
        // month of 3 becomes index 2.
        calendar.set(Calendar.MONTH, mTimeWheel!!.getCurrentMonth() - 1)
        calendar.set(Calendar.DAY_OF_MONTH, mTimeWheel!!.getCurrentDay())
        calendar.set(Calendar.HOUR_OF_DAY, mTimeWheel!!.getCurrentHour())
        calendar.set(Calendar.MINUTE, mTimeWheel!!.getCurrentMinute())
        mCurrentMillSeconds = calendar.timeInMillis

        if (mPickerConfig.mCallBack != null) {
            // The callback runs before dismiss, so it sees the dialog still showing.
            // getCurrentMillSeconds already returns the new value by then.
            mPickerConfig.mCallBack!!.onDateSet(this, mCurrentMillSeconds)
        }
        dismiss()
    }

    override fun onDestroyView() {
        // The listener is notified before the base class tears the view down.
        mOnDismissListener?.onDismiss()
        super.onDestroyView()
    }

    inner class Builder {
        /**
         * Every setter writes into this single config, and build passes the same object on. A
         * builder reused after build keeps changing the config that dialog holds.
         */
        private var mPickerConfig = PickerConfig()
        fun setType(type: Type): Builder {
            mPickerConfig.mType = type
            return this
        }

        fun setThemeColor(color: Int): Builder {
            mPickerConfig.mThemeColor = color
            return this
        }

        /**
         * Despite the name, takes the label text itself; the same holds for setSureStringId and
         * setTitleStringId.
         */
        fun setCancelStringId(left: String): Builder {
            mPickerConfig.mCancelString = left
            return this
        }

        fun setSureStringId(right: String): Builder {
            mPickerConfig.mSureString = right
            return this
        }

        fun setTitleStringId(title: String): Builder {
            mPickerConfig.mTitleString = title
            return this
        }

        fun setToolBarTextColor(color: Int): Builder {
            mPickerConfig.mToolBarTVColor = color
            return this
        }

        fun setWheelItemTextNormalColor(color: Int): Builder {
            mPickerConfig.mWheelTVNormalColor = color
            return this
        }

        fun setWheelItemTextSelectorColor(color: Int): Builder {
            mPickerConfig.mWheelTVSelectorColor = color
            return this
        }

        fun setWheelItemTextSize(size: Int): Builder {
            mPickerConfig.mWheelTVSize = size
            return this
        }

        fun setCyclic(cyclic: Boolean): Builder {
            mPickerConfig.cyclic = cyclic
            return this
        }

        /**
         * setMinMillseconds, setMaxMillseconds and setCurrentMillseconds each wrap a millisecond
         * timestamp in a WheelCalendar for the wheel's range and start position.
         */
        fun setMinMillseconds(millseconds: Long): Builder {
            mPickerConfig.mMinCalendar = WheelCalendar(millseconds)
            return this
        }

        fun setMaxMillseconds(millseconds: Long): Builder {
            mPickerConfig.mMaxCalendar = WheelCalendar(millseconds)
            return this
        }

        fun setCurrentMillseconds(millseconds: Long): Builder {
            mPickerConfig.mCurrentCalendar = WheelCalendar(millseconds)
            return this
        }

        fun setYearText(year: String): Builder {
            mPickerConfig.mYear = year
            return this
        }

        fun setMonthText(month: String): Builder {
            mPickerConfig.mMonth = month
            return this
        }

        fun setDayText(day: String): Builder {
            mPickerConfig.mDay = day
            return this
        }

        fun setHourText(hour: String): Builder {
            mPickerConfig.mHour = hour
            return this
        }

        fun setMinuteText(minute: String): Builder {
            mPickerConfig.mMinute = minute
            return this
        }

        fun setCallBack(listener: OnDateSetListener): Builder {
            mPickerConfig.mCallBack = listener
            return this
        }

        fun build(): CustomerTimePiclerDialog {
            return newIntance(mPickerConfig)
        }
    }

    /**
     * Receives no arguments, so it cannot tell a cancel from a confirm; a confirmed time comes
     * through the config's callback.
     */
    interface OnDismissListener {
        fun onDismiss()
    }

}
