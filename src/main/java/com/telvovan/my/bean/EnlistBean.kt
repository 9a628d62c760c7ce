/*
 * Holds the user's enrollment list as Enroll items. Every getter hands its field to the inherited
 * defaultValue together with a fallback: an empty list for enrolls, 0 or 0L for numbers and "" for
 * text. All properties are read-only.
 */
package com.telvovan.my.bean

import cn.obsarix.common_config.net.bean.DefaultValue

/**
 * 我的报名
 */
class EnlistBean : DefaultValue {

    /**
     * enrolls  *
     */
    val enrolls: List<Enroll>? = emptyList()
        get() = defaultValue(field, emptyList())

    /**
     * One enrollment, linking a project through projectId and a recruitment through recruitId. It
     * also carries a status code, creation time, name and icon.
     */
    class Enroll : DefaultValue {
        /**
         * 时间  *
         */
        val createTime: Long? = 0L
            get() = defaultValue(field, 0L)

        /**
         * 报名状态  *
         */
        val enrollStatus: Int? = 0
            get() = defaultValue(field, 0)

        /**
         * 图标  *
         */
        val icon: String? = ""
            get() = defaultValue(field, "")

        /**
         * projectId  *
         */
        val projectId: Int? = 0
            get() = defaultValue(field, 0)

        /**
         * 名称  *
         */
        val projectName: String? = ""
            get() = defaultValue(field, "")

        /**
         * recruitId  *
         */
        val recruitId: Int? = 0
            get() = defaultValue(field, 0)
    }
}
