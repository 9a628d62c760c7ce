/*
 * Sets this device's JPush alias to the given string, with sequence 0.
 */
package com.telvovan.common.helper

import android.content.Context
import cn.jpush.android.api.JPushInterface

object PushManageHelper {
    fun setAlias(context: Context, alias: String) {
        JPushInterface.setAlias(context, 0, alias)
    }
}
