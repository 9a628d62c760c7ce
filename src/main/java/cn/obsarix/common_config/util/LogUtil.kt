package cn.obsarix.common_config.util

import android.util.Log

/**
 * Logs msg under the caller's class name, or under the tag when it is a String.
 */
fun logee(tag: Any, msg: String) {
    Log.e(tag as? String ?: tag.javaClass.simpleName, msg)
}

@JvmName("logeeOf")
fun Any.logee(msg: String) = logee(this, msg)
