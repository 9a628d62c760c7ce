/*
 * Builds request signature and authorization values by folding the method, URL, decoded query and
 * body length into one base string and hashing it with MD5. generateSign salts it with a fixed
 * constant, while generateAuth and v2GenerateAuth salt it with the current or old stored token and
 * return that token, a space, then the hash.
 */
package com.telvovan.common.util

import cn.obsarix.common_config.util.EncryptUtil
import cn.obsarix.common_config.util.UserPref
import com.telvovan.config.Constants
import java.io.IOException
import java.net.URLDecoder

object SignUtil {

    private var mToken: String by UserPref(Constants.PREF_TOKEN, "")
    private var mV2Token: String by UserPref(Constants.PREF_OLD_TOKEN, "")

    private const val cookieDomain = "www.example"

    @Throws(IOException::class)
    fun generateSign(method: String,newUrl: String,domain : String,contentLength: Long,encodeQuery: String?): String {
        val baseString = gennerateBaseString(newUrl,domain, method, contentLength,encodeQuery)
        val signString = baseString + cookieDomain
        return EncryptUtil.encryptMD5(signString)
    }

    @Throws(IOException::class)
    fun generateAuth(method: String,newUrl: String,domain: String,contentLength: Long, encodeQuery: String?): String {
        val baseString = gennerateBaseString(newUrl,domain,method,contentLength,encodeQuery)
        val auth = baseString + mToken
        val signString = EncryptUtil.encryptMD5(auth)
        return "$mToken $signString"
    }

    @Throws(IOException::class)
    fun v2GenerateAuth(method: String,newUrl: String,domain: String,contentLength: Long,encodeQuery: String?): String {
        val baseString = gennerateBaseString(newUrl,domain, method, contentLength,encodeQuery)
        val auth = baseString + mV2Token
        val signString = EncryptUtil.encryptMD5(auth)
        return "$mV2Token $signString"
    }

    @Throws(IOException::class)
    private fun gennerateBaseString(original: String,domain: String,method: String,contentLength : Long, encodeQuery: String?): String {
        val divider: String = "\\?"
        // With no question mark, the whole URL is the path and the query part is empty.
        var pathAndQuery: List<String> = listOf(original,"")

        //if url contains ?
        if (original.contains("?")) pathAndQuery = original.split(divider.toRegex(), limit = 2)
        //params后面为decode后的参数
        val params =if (encodeQuery.isNullOrEmpty()) "" else URLDecoder.decode("&$encodeQuery","UTF-8")
        val baseString = method + "${pathAndQuery[0].toLowerCase()}${pathAndQuery[1]}$params".replace(domain,"").replace("?","")
        return baseString + contentLength
    }
}
