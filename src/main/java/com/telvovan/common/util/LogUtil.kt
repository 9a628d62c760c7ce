package com.telvovan.common.util

import android.util.Log

/**
 * Logs of the Weex pages and modules, under the tag or the caller's class name.
 */
fun logWeex(msg: String) = logWeex("weex", msg)

fun logWeex(tag: Any, msg: String) {
    Log.d(tag as? String ?: tag.javaClass.simpleName, msg)
}

/** Logs of the app's common parts. */
fun logcom(msg: String) {
    Log.d("common", msg)
}
