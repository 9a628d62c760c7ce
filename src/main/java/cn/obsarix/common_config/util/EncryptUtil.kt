package cn.obsarix.common_config.util

import java.security.MessageDigest

object EncryptUtil {
    /**
     * The lower-case hex MD5 of the string's UTF-8 bytes, as the request signatures use it.
     */
    fun encryptMD5(s: String): String =
        MessageDigest.getInstance("MD5").digest(s.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}
