/*
 * Holds a user's account and profile data plus a list of providers, and every getter passes its
 * field and a fallback through defaultValue.
 */
package com.telvovan.my.bean

import cn.obsarix.common_config.net.bean.DefaultValue

class UserInfoBean : DefaultValue {

    val areaId: Int? = 0
        get() = defaultValue(field, 0)
    val authStatus: String? = ""
        get() = defaultValue(field, "")
    val avatarUrl: String? = ""
        get() = defaultValue(field, "")
    val fullName: String? = ""
        get() = defaultValue(field, "")
    val freeTime: Int? = 0
        get() = defaultValue(field, 0)
    val headImg: String? = ""
        get() = defaultValue(field, "")
    val name: String? = ""
        get() = defaultValue(field, "")
    val role: String? = ""
        get() = defaultValue(field, "")
    val sex: String? = ""
        get() = defaultValue(field, "")
    val wxNickname: String? = ""
        get() = defaultValue(field, "")
    val workingAge: String? = ""
        get() = defaultValue(field, "")
    /**
     * Unlike the other fields, this list is declared non-null, yet its getter still goes through
     * defaultValue with an empty list.
     */
    val providers: List<Provider> = emptyList()
        get() = defaultValue(field, emptyList())

    /**
     * Pairs a provider with a station, both of them strings read through defaultValue.
     */
    class Provider : DefaultValue {
        val provider: String? = ""
            get() = defaultValue(field, "")
        val station: String? = ""
            get() = defaultValue(field, "")
    }
}
