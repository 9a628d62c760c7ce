/*
 * Opens a date or time picker for a Weex page and sends the chosen time to the JS callback. The
 * type string selects the picker fields, and the fragment manager comes from the instance context.
 * The selectable range is centred on the current time.
 */
package com.telvovan.common.weex.module

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity

import com.jzxiang.pickerview.data.Type
import com.jzxiang.pickerview.listener.OnDateSetListener
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule
import com.telvovan.common.util.TimePickerUtil

/**
 * WEEX 日期组件
 */
class DatePickerModule : WXModule() {
    private var mContext : Context?= null
    /**
     * 打开日期选择器
     */
    @JSMethod
    fun openDatePicker(type:String,confirm: JSCallback?){
        mContext = mWXSDKInstance.context
        // Only a FragmentActivity or Fragment context yields a manager; any other context gives
        // null, which the !! below turns into an exception.
        var manager = when(mContext) {
            is FragmentActivity -> {
                (mContext as FragmentActivity).supportFragmentManager
            }
            is Fragment -> {
                (mContext as Fragment).fragmentManager
            }
            else -> null
        }
        // Unknown type strings keep Type.ALL, the same result as "datetime".
        var pickerType = Type.ALL
        when(type) {
            "date" -> {
                pickerType = Type.YEAR_MONTH_DAY
            }
            "time" -> {
                pickerType = Type.HOURS_MINS
            }
            "year" -> {
                pickerType = Type.YEAR
            }
            "year-month" -> {
                pickerType = Type.YEAR_MONTH
            }
            "datetime" -> {
                pickerType = Type.ALL
            }
        }
        // 60000L * 60 * 24 * 365 * 2 is 63,072,000,000 ms, or two 365-day years, so the range runs
        // from two years before now to two years after.
        TimePickerUtil.show(mWXSDKInstance.context,manager!!,pickerType,System.currentTimeMillis() -
                60000L * 60 * 24 * 365 * 2,System.currentTimeMillis() + 60000L * 60 * 24 * 365 * 2,
                OnDateSetListener {
                    // The picker view argument is ignored; only the selected time is passed to
                    // confirm, and nothing is sent if confirm is null.
                    _,time ->
                    confirm?.let { it.invoke(time) }
                },null)
    }
}
