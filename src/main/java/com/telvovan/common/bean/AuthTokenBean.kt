/*
 * Holds a token; reads pass through defaultValue with an empty default.
 */
package com.telvovan.common.bean

import cn.obsarix.common_config.net.bean.DefaultValue

/**
 *  {"token":"<token>"}
 * */
class AuthTokenBean : DefaultValue {
  val token: String = ""
      get() = defaultValue(field, "")
}
