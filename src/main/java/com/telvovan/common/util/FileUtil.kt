package com.telvovan.common.util

import android.content.Context
import java.io.File

/**
 * Files the app keeps: deleting one, and copying one to a path.
 */
object FileUtil {
    fun delete(context: Context, path: String?) {
        if (!path.isNullOrEmpty()) File(path).delete()
    }

    /** Copies srcPath to destName, a path (or a name in the app's files). */
    fun copyFile(context: Context, srcPath: String?, destName: String) {
        if (srcPath.isNullOrEmpty()) return
        val dest = if (destName.startsWith("/")) File(destName) else File(context.filesDir, destName)
        File(srcPath).copyTo(dest, true)
    }
}
