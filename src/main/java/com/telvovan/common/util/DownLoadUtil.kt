package com.telvovan.common.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import okhttp3.Request
import kotlin.concurrent.thread

/**
 * Downloads a text file (a Weex bundle) off the main thread and hands its content to the callback on the
 * main thread; a failed download is only logged, so the bundle stays marked for update.
 */
object DownLoadUtil {
    private val client by lazy { OkHttpClient() }

    interface Callback {
        fun success(fileContent: String?)
    }

    fun download(context: Context, url: String, fileName: String, cb: Callback) {
        thread {
            val content = try {
                client.newCall(Request.Builder().url(url).build()).execute().use { if (it.isSuccessful) it.body()?.string() else null }
            } catch (e: Exception) {
                logcom("download $fileName failed: $e")
                null
            }
            if (content != null) Handler(Looper.getMainLooper()).post { cb.success(content) }
        }
    }
}
