/*
 * Holds a personal profile with counts, balances and a list of projects. Every getter hands its
 * stored value and a same-typed fallback to defaultValue from DefaultValue instead of returning
 * the field directly.
 */
package com.telvovan.my.bean

import cn.obsarix.common_config.net.bean.DefaultValue

class PerInfoBean : DefaultValue {
    val authStatus: String? = ""
        get() = defaultValue(field, "")
    val avatarUrl: String? = ""
        get() = defaultValue(field, "")
    val headImg: String? = ""
        get() = defaultValue(field, "")
    val monthNum: Int? = 0
        get() = defaultValue(field, 0)
    val name: String? = ""
        get() = defaultValue(field, "")
    val projects: List<PerInfoBean.Project>? = emptyList()
        get() = defaultValue(field, emptyList())
    val role: String? = ""
        get() = defaultValue(field, "")
    val todayNum: Int? = 0
        get() = defaultValue(field, 0)
    val weekNum: Int? = 0
        get() = defaultValue(field, 0)
    val balance: Double? = 0.00
        get() = defaultValue(field, 0.00)
    val cashOut: Double? = 0.00
        get() = defaultValue(field, 0.00)
    val wxNickname: String? = ""
        get() = defaultValue(field, "")

    /**
     * A project entry inside projects; it reads id and name through defaultValue in the same way
     * as the outer class.
     */
    class Project : DefaultValue {
        val id: Int? = 0
            get() = defaultValue(field, 0)
        val name: String? = ""
            get() = defaultValue(field, "")
    }
}
