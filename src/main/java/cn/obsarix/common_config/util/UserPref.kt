package cn.obsarix.common_config.util

import android.content.Context
import android.content.SharedPreferences
import cn.obsarix.common_config.Constant
import cn.obsarix.common_config.base.BaseApplication
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the user's preferences; they are wiped together when the user leaves.
 */
class UserPref<T>(private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = prefs().read(key, default)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = prefs().write(key, value)

    companion object {
        private fun prefs() = BaseApplication.context.getSharedPreferences(Constant.USER_PREF_NAME, Context.MODE_PRIVATE)

        fun clear() {
            prefs().edit().clear().apply()
        }
    }
}

@Suppress("UNCHECKED_CAST")
internal fun <T> SharedPreferences.read(key: String, default: T): T = when (default) {
    is Long -> getLong(key, default)
    is Int -> getInt(key, default)
    is Boolean -> getBoolean(key, default)
    is Float -> getFloat(key, default)
    else -> getString(key, default as String?)
} as T

internal fun <T> SharedPreferences.write(key: String, value: T) = with(edit()) {
    when (value) {
        is Long -> putLong(key, value)
        is Int -> putInt(key, value)
        is Boolean -> putBoolean(key, value)
        is Float -> putFloat(key, value)
        else -> putString(key, value as String?)
    }
}.apply()
