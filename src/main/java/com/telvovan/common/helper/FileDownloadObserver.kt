package com.telvovan.common.helper

import cn.obsarix.common_config.base.BaseApplication
import io.reactivex.observers.DisposableObserver
import java.io.File
import okhttp3.ResponseBody

/**
 * Saves a downloaded body to a file, telling the progress, and reports the result.
 */
abstract class FileDownloadObserver<T : Any> : DisposableObserver<T>() {

    override fun onNext(t: T) = onDownLoadSuccess(t)

    override fun onError(e: Throwable) = onDownLoadFail(e)

    override fun onComplete() {}

    abstract fun onDownLoadSuccess(t: T?)

    abstract fun onDownLoadFail(throwable: Throwable?)

    abstract fun onProgress(progress: Int, total: Long)

    /** Writes the body to destDir/fileName and gives back the file. */
    @Suppress("UNCHECKED_CAST")
    fun saveFile(body: ResponseBody, destDir: String, fileName: String): T {
        val dir = File(destDir)
        dir.mkdirs()
        val file = File(dir, fileName)
        write(body, file)
        return file as T
    }

    /** Writes the body to the app's files folder under fileName and gives back its path. */
    @Suppress("UNCHECKED_CAST")
    fun saveFile2(body: ResponseBody, fileName: String): T {
        val file = File(BaseApplication.context.filesDir, fileName)
        write(body, file)
        return file.absolutePath as T
    }

    private fun write(body: ResponseBody, file: File) {
        val total = body.contentLength()
        var done = 0L
        body.byteStream().use { input ->
            file.outputStream().use { output ->
                val buffer = ByteArray(8192)
                var n = input.read(buffer)
                while (n != -1) {
                    output.write(buffer, 0, n)
                    done += n
                    if (total > 0) onProgress((done * 100 / total).toInt(), total)
                    n = input.read(buffer)
                }
            }
        }
    }
}
