package com.telvovan.common.util

import android.content.Context
import java.io.File
import java.util.UUID

/**
 * The device's id, kept in a file of the app.
 */
object DeviceInfoUtil {
    private fun file(context: Context) = File(context.filesDir, "device_id")

    fun readDeviceID(context: Context): String = file(context).let { if (it.exists()) it.readText().trim() else "" }

    fun saveDeviceID(id: String, context: Context) = file(context).writeText(id)

    /** The saved id, else a new one, saved. */
    fun getDeviceId(context: Context): String =
        readDeviceID(context).ifEmpty { UUID.randomUUID().toString().also { saveDeviceID(it, context) } }
}
