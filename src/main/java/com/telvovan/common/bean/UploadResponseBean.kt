/*
 * Carries one upload token string, read through defaultValue with an empty fallback.
 */
package com.telvovan.common.bean

import cn.obsarix.common_config.net.bean.DefaultValue

class UploadResponseBean : DefaultValue{
    val uptoken : String = ""
        get() = this.defaultValue(field, "")
}
