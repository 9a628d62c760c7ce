package com.telvovan.common.util

import android.content.Context
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * RSA with the server: the app holds the public half of the key pair (assets/rsa_public_key.pem). It decrypts
 * what the server encrypted with the private half (bundle and video URLs) and encrypts what only the server may
 * read (withdrawal fields).
 */
object EncryptUtil {

    private const val TRANSFORMATION = "RSA/ECB/PKCS1Padding"
    @Volatile
    private var mPublicKey: PublicKey? = null

    fun initRsa(context: Context) {
        val pem = context.assets.open("rsa_public_key.pem").bufferedReader().use { it.readText() }
        val der = Base64.decode(pem.lines().filterNot { it.startsWith("-----") }.joinToString(""), Base64.DEFAULT)
        mPublicKey = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(der))
    }

    fun decryptUrlByRsa(s: String?): String = decrypt(s ?: "")

    fun decryptVideoByRsa(s: String): String = decrypt(s)

    fun encryptDocByRsa(s: String): String =
        Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE, s.toByteArray(Charsets.UTF_8), 117), Base64.NO_WRAP)

    private fun decrypt(s: String): String =
        String(crypt(Cipher.DECRYPT_MODE, Base64.decode(s, Base64.DEFAULT), 128), Charsets.UTF_8)

    // RSA takes one block at a time: 117 bytes of plain text or 128 of cipher text for a 1024-bit key.
    private fun crypt(mode: Int, input: ByteArray, block: Int): ByteArray {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(mode, mPublicKey ?: throw IllegalStateException("RSA is not ready"))
        val out = ByteArrayOutputStream()
        var i = 0
        while (i < input.size) {
            out.write(cipher.doFinal(input, i, minOf(block, input.size - i)))
            i += block
        }
        return out.toByteArray()
    }
}
