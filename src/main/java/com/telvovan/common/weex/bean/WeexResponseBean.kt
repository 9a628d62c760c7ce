/*
 * Generic envelope holding an integer code, message text and a nullable typed payload.
 */
package com.telvovan.common.weex.bean

data class WeexResponseBean<T>(
    var code: Int = 0,
    var msg: String = "",
    var data: T? = null
)
