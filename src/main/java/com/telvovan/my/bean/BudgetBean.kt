/*
 * Holds one page of budget entries: page number, page size and the list of X items. Each getter
 * passes its stored field through the inherited defaultValue with a fallback of 0, 0L, "" or an
 * empty list. Every property is read-only.
 */
package com.telvovan.my.bean

import cn.obsarix.common_config.net.bean.DefaultValue

class BudgetBean : DefaultValue {
    /**
     * 页  *
     */
    val page: Int? = 0
        get() = defaultValue(field, 0)

    /**
     * 条数  *
     */
    val size: Int? = 0
        get() = defaultValue(field, 0)

    /**
     * 列表  *
     */
    val list: List<X>? = emptyList()
        get() = defaultValue(field, emptyList())

    /**
     * One budget entry with a title, a cost kept as a string and an update time as a Long.
     */
    class X : DefaultValue {
        /**
         * 标题  *
         */
        val title: String? = ""
            get() = defaultValue(field, "")

        /**
         * 造价  *
         */
        val totalFee: String? = ""
            get() = defaultValue(field, "")

        /**
         * 更新时间  *
         */
        val updateTime: Long? = 0L
            get() = defaultValue(field, 0L)
    }
}
