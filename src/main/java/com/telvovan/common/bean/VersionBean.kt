/*
 * Describes an available app version; every field starts as null, and its getter passes it to
 * defaultValue with an empty-string or zero fallback.
 */
package com.telvovan.common.bean

import cn.obsarix.common_config.net.bean.DefaultValue

class VersionBean : DefaultValue {
    /**
     * 升级描述
     */
    val describe: String? = null
        get() = this.defaultValue(field, "")

    /**
     * 是否可升级
     */
    val appUpgrade: Int? = null
        get() = this.defaultValue(field, 0)

    /**
     * apk文件地址
     */
    val appUrl: String? = null
        get() = this.defaultValue(field, "")

    /**
     * apk版本号
     */
    val appVersion: String? = null
        get() = this.defaultValue(field, "")

    /**
     * This flag has no doc comment and uses the same zero fallback as appUpgrade.
     */
    val isUpdate: Int? = null
        get() = this.defaultValue(field, 0)
}
