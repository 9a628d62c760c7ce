package com.telvovan.common.util

import android.content.Context

object ScreenUtil {
    /** The screen's width in pixels. */
    fun getWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
