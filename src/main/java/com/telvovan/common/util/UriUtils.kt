package com.telvovan.common.util

import android.content.Context
import android.content.Intent
import java.io.File

object UriUtils {
    /** The file of a picture picked from the gallery, copied into the app's cache; null if it cannot be read. */
    fun getImagePath(context: Context, data: Intent?): String? {
        val uri = data?.data ?: return null
        if (uri.scheme == "file") return uri.path
        return try {
            val file = File(context.cacheDir, "picked_${System.currentTimeMillis()}")
            context.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return null
            file.path
        } catch (e: Exception) {
            null
        }
    }
}
