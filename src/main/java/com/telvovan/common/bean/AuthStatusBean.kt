package com.telvovan.common.bean

import cn.obsarix.common_config.net.bean.DefaultValue

/**
 *  auth/status
 * */
class AuthStatusBean : DefaultValue {
  //认证状态
  val authStatus: String? = ""
    get() = defaultValue(field, "")
}
