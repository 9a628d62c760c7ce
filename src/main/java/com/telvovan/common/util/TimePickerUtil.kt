/*
 * Builds and shows a wheel-style date/time picker limited to the given millisecond range and
 * opened at the current time, with Chinese cancel and confirm labels, year-to-minute unit labels,
 * and colours read from app resources. show and show2 apply the same builder settings. show uses
 * the library's TimePickerDialog, while show2 uses CustomerTimePiclerDialog so that a dismiss
 * listener can be attached. Both add the dialog through the given FragmentManager under the tag
 * "all", and the chosen time reaches the caller only through the OnDateSetListener.
 */
package com.telvovan.common.util

import android.content.Context
import android.content.DialogInterface
import android.support.v4.app.FragmentManager

import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.data.Type
import com.jzxiang.pickerview.listener.OnDateSetListener
import com.telvovan.R
import com.telvovan.common.widget.CustomerTimePiclerDialog
import cn.obsarix.common_config.util.logee

object TimePickerUtil {

    fun show(context: Context, supportFragmentManager: FragmentManager, type: Type,
             minMillseconds: Long, maxMillseconds: Long, listener: OnDateSetListener, dialogInterface: DialogInterface?) {
        // Colours are resolved through the application context, so the passed context serves only
        // as a source of resources; type selects which wheels appear.
        val dialog = TimePickerDialog.Builder()
                .setCallBack(listener)
                .setCancelStringId("取消")
                .setSureStringId("完成")
                .setTitleStringId(" ")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(false)
                .setMinMillseconds(minMillseconds)
                .setMaxMillseconds(maxMillseconds)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(context.applicationContext.resources.getColor(R.color.textBlue))
                .setType(type)
                .setWheelItemTextNormalColor(context.applicationContext.resources.getColor(R.color.textGray))
                .setWheelItemTextSelectorColor(context.applicationContext.resources.getColor(R.color.textPrimary))
                .setWheelItemTextSize(15)
                .build()

        dialog.show(supportFragmentManager,"all")
    }

    fun show2(context: Context, supportFragmentManager: FragmentManager, type: Type,
             minMillseconds: Long, maxMillseconds: Long, listener: OnDateSetListener, dismissListener: CustomerTimePiclerDialog.OnDismissListener?) {
        val dialog = CustomerTimePiclerDialog().Builder()
                .setCallBack(listener)
                .setCancelStringId("取消")
                .setSureStringId("完成")
                .setTitleStringId(" ")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(false)
                .setMinMillseconds(minMillseconds)
                .setMaxMillseconds(maxMillseconds)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(context.applicationContext.resources.getColor(R.color.textBlue))
                .setType(type)
                .setWheelItemTextNormalColor(context.applicationContext.resources.getColor(R.color.textGray))
                .setWheelItemTextSelectorColor(context.applicationContext.resources.getColor(R.color.textPrimary))
                .setWheelItemTextSize(15)
                .build()

        // With a null dismissListener the dialog keeps whatever mOnDismissListener it already has.
        if (dismissListener != null) {
            dialog.mOnDismissListener=dismissListener
        }
        dialog.show(supportFragmentManager,"all")
        // DialogFragment.show commits its transaction asynchronously, so the underlying dialog may
        // not exist yet and this line can log null.
        logee("窗口："+dialog.dialog)

    }

}
