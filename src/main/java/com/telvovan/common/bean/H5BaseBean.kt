/*
 * Wraps a payload of type T with a code and msg, both read through defaultValue.
 */
package com.telvovan.common.bean

import cn.obsarix.common_config.net.bean.DefaultValue

class H5BaseBean<T> : DefaultValue {
  var data: T? = null
  var code: Int? = 0
    get() = defaultValue(field, 0)
  var msg: String? = ""
    get() = defaultValue(field, "")

}
