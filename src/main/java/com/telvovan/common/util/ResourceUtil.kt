/*
 * Reads strings and colors through the context held by BaseApplication, so callers need no Context
 * of their own.
 */
package com.telvovan.common.util

import cn.obsarix.common_config.base.BaseApplication

object ResourceUtil {

    fun getString(resId: Int): String {
        return BaseApplication.context.resources.getString(resId)
    }

    fun getColor(resId: Int): Int {
        return BaseApplication.context.resources.getColor(resId)
    }

}
