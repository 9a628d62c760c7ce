package com.telvovan.common.util

/**
 * Reads the server's picture lists, written as "url1,url2".
 */
object DataParseUtil {
    fun parseImg(s: String?): List<String> = s?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
}
