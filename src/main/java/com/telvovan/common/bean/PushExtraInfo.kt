/*
 * Describes push extras as a numeric type plus a nested Ext of message, project and ticket IDs,
 * with every getter passing its field and a fallback to defaultValue.
 */
package com.telvovan.common.bean

import cn.obsarix.common_config.net.bean.DefaultValue

class PushExtraInfo : DefaultValue {
    val ext: Ext? = Ext()
        get() = this.defaultValue(field, Ext())

    val type: Int? = 0
        get() = this.defaultValue(field, 0)

    /**
     * These IDs are strings whose fallback is "0", not empty.
     */
    class Ext : DefaultValue {
        val msgId: String? = "0"
            get() = this.defaultValue(field, "0")
        val projectId: String? = "0"
            get() = this.defaultValue(field, "0")
        val ticketId: String? = "0"
            get() = this.defaultValue(field, "0")
    }
}
