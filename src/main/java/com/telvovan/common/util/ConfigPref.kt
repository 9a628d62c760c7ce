/*
 * Property delegate that reads and writes one key of the private "config_sp" preferences, passing
 * default along with each read.
 */
package com.telvovan.common.util

import android.content.Context
import cn.obsarix.common_config.util.read
import cn.obsarix.common_config.util.write
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the app's settings, which outlive the user's log-out.
 */
class ConfigPref<T>(private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = prefs().read(key, default)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = prefs().write(key, value)

    companion object {
        // Must be assigned before any delegated property is read or written.
        lateinit var context: Context

        private fun prefs() = context.getSharedPreferences("config_sp", Context.MODE_PRIVATE)
    }
}
