/*
 * Holds one page of entries awaiting settlement, with page and size beside the list, and each
 * getter routes through defaultValue.
 */
package com.telvovan.my.bean

import cn.obsarix.common_config.net.bean.DefaultValue

class WaitSettleBean : DefaultValue {

    val list: List<X>? = emptyList()
        get() = defaultValue(field, emptyList())
    val page: Int? = 0
        get() = defaultValue(field, 0)
    val size: Int? = 0
        get() = defaultValue(field, 0)


    class X : DefaultValue {
        // Entries keep shutdownTime as a Long but totalFee as a String.
        val shutdownTime: Long? = 0L
            get() = defaultValue(field, 0L)
        val ticketNo: String? = ""
            get() = defaultValue(field, "")
        val totalFee: String? = ""
            get() = defaultValue(field, "")
    }
}
