/*
 * Sums up and empties the app's internal and external cache folders.
 */
package com.telvovan.common.util

import android.content.Context
import java.io.File
import java.util.Locale

/**
 * The size of the app's caches, and their clearing.
 */
object CacheUtil {
    /**
     * The external folder is skipped when there is none.
     */
    private fun dirs(context: Context) = listOfNotNull(context.cacheDir, context.externalCacheDir)

    /** E.g. "0K", "12.5K", "1.2M". */
    fun getTotalCacheSize(context: Context): String {
        // For example, 1,258,291 bytes is 1228.8 KB and shows as 1.2M; Locale.US keeps the decimal
        // point a dot.
        val kb = dirs(context).sumOf { size(it) } / 1024.0
        return when {
            kb < 1 -> "0K"
            kb < 1024 -> String.format(Locale.US, "%.1fK", kb)
            kb < 1024 * 1024 -> String.format(Locale.US, "%.1fM", kb / 1024)
            else -> String.format(Locale.US, "%.1fG", kb / 1024 / 1024)
        }
    }

    fun clearAllCache(context: Context) {
        // Empties the folders but keeps the folders themselves.
        dirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    private fun size(file: File): Long = file.walk().filter { it.isFile }.sumOf { it.length() }
}
