/*
 * Supplies update details through the updater's UpdateInfo interface, and most getters pass their
 * field and a fallback to defaultValue.
 */
package com.telvovan.common.bean

import cn.obsarix.common_config.net.bean.DefaultValue
import cn.obsarix.common_sdk.updater.UpdateInfo

class UpdateVersionBean : UpdateInfo, DefaultValue {
    override var apkName: String? = ""
        get() = this.defaultValue(field, "")
    override var apkSize: Double? = 0.0
        get() = this.defaultValue(field, 0.0)
    override var downLoadsUrl: String? = ""
        get() = this.defaultValue(field, "")
    /**
     * This property and isForceUpdate keep plain accessors, so null or false comes back exactly as
     * stored, with no fallback.
     */
    override var forceUpdateVersionCodes: LongArray? = null
    override var isForceUpdate: Boolean? = false
    override var updateMessage: CharSequence? = ""
        get() = this.defaultValue(field, "")
    override var versionCode: Int? = 1
        get() = this.defaultValue(field, 1)
    override var versionName: String? = ""
        get() = this.defaultValue(field, "")
}
