/*
 * Holds alipay and wechat strings with a Double balance, and each getter passes its field and a
 * fallback to defaultValue.
 */
package com.telvovan.my.bean

import cn.obsarix.common_config.net.bean.DefaultValue

class WalletInfo : DefaultValue {
    val alipay: String? = ""
        get() = defaultValue(field, "")
    val balance: Double? = 0.00
        get() = defaultValue(field, 0.00)
    val wechat: String? = ""
        get() = defaultValue(field, "")

}
