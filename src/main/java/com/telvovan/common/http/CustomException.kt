package com.telvovan.common.http

import com.google.gson.JsonParseException
import java.io.IOException
import retrofit2.HttpException

/**
 * A failed call, with the message to show: the server's own, or one for the transport error.
 */
class CustomException : Exception {

    var code: Int = -1
    var msg: String? = null

    constructor(e: Throwable) : super(e) {
        msg = when (e) {
            is HttpException -> "服务器错误(${e.code()})"
            is JsonParseException -> "数据解析错误"
            is IOException -> "网络连接失败，请检查网络"
            else -> e.message
        }
    }

    constructor(code: Int, msg: String?) : super(msg) {
        this.code = code
        this.msg = msg
    }
}
