package cn.obsarix.common_config.net.bean

/**
 * Lets a bean's getters hand out a fallback where the JSON left a field out.
 */
interface DefaultValue {
    fun <T> defaultValue(value: T?, default: T): T = value ?: default
}
