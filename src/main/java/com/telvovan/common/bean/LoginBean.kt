/*
 * Holds a token, an old token and an auth status, each read through defaultValue with a fallback;
 * the auth status falls back to "UNAUTH" rather than an empty string.
 */
package com.telvovan.common.bean

import cn.obsarix.common_config.net.bean.DefaultValue

class LoginBean : DefaultValue {
    val token: String? = ""
        get() = this.defaultValue(field, "")
    val oldToken: String? = ""
        get() = this.defaultValue(field, "")
    val authStatus: String? = ""
        get() = this.defaultValue(field, "UNAUTH")
}
