/*
 * Holds withdrawal data: balance as a String, max and min as Doubles, an isTransfer flag as an Int
 * and an openid, with each getter going through defaultValue.
 */
package com.telvovan.my.bean

import cn.obsarix.common_config.net.bean.DefaultValue

class WaitWithDraw : DefaultValue {

    val balance: String? = ""
        get() = defaultValue(field, "")
    val openid: String? = ""
        get() = defaultValue(field, "")
    val isTransfer: Int? = 0
        get() = defaultValue(field, 0)
    val max: Double? = 0.0
        get() = defaultValue(field, 0.0)
    val min: Double? = 0.0
        get() = defaultValue(field, 0.0)

}
