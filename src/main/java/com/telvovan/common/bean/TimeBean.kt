/*
 * Wraps a server time as a Long, read through defaultValue with a fallback of 0L.
 */
package com.telvovan.common.bean

import cn.obsarix.common_config.net.bean.DefaultValue

class TimeBean : DefaultValue {
    val serverTime: Long = 0L
        get() = this.defaultValue(field, 0L)
}
