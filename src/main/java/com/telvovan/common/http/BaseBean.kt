/*
 * Generic response envelope whose code and message getters replace null with 0 or an empty string.
 */
package com.telvovan.common.http

import cn.obsarix.common_config.net.bean.DefaultValue

class BaseBean<T>: DefaultValue{

    val data:T ?= null

    val code:Int? = 0
        get() = defaultValue(field, 0)
    val message:String?= ""
        get() = defaultValue(field, "")

}
