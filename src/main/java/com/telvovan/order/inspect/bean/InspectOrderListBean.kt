/*
 * Models one page of the inspection order list: page, pageSize and total sit beside a list of X
 * rows. Each row summarises one order with fields shared with InspectOrderDetailBean, such as
 * checkId, checkNo and progress.
 */
package com.telvovan.order.inspect.bean

import cn.obsarix.common_config.net.bean.DefaultValue

// Getters fall back to a default value when the parsed field is null.
class InspectOrderListBean : DefaultValue {
    /**
     * A null list reads back as empty, so callers can iterate it directly.
     */
    val list: List<X>? = emptyList<X>()
        get() = defaultValue(field, emptyList<X>())
    val page: Int? = 0
        get() = defaultValue(field, 0)
    val pageSize: Int? = 0
        get() = defaultValue(field, 0)
    val total: Int? = 0
        get() = defaultValue(field, 0)

    class X : DefaultValue {
        val checkBegin: Long? = 0L
            get() = defaultValue(field, 0L)
        val checkEnd: Long? = 0L
            get() = defaultValue(field, 0L)
        val checkId: Int? = 0
            get() = defaultValue(field, 0)
        val checkNo: String? = ""
            get() = defaultValue(field, "")
        val contactAddress: String? = ""
            get() = defaultValue(field, "")
        val organName: String? = ""
            get() = defaultValue(field, "")
        // Rows carry planName, while the detail bean carries planId instead.
        val planName: String? = ""
            get() = defaultValue(field, "")
        val progress: Int? = 0
            get() = defaultValue(field, 0)
        val progressName: String? = ""
            get() = defaultValue(field, "")
    }
}
