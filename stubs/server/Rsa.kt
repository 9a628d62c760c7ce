// Stand-in for the app's backend: its half of the app's RSA key pair (the app ships the public half).
package server

import java.io.ByteArrayOutputStream
import java.io.File
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher

class Rsa(pem: File) {
    private val key: PrivateKey = KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(
        Base64.getMimeDecoder().decode(pem.readLines().filterNot { it.startsWith("-----") }.joinToString(""))))

    /** Encrypts for the app (a URL it decrypts with the public half). */
    fun encrypt(text: String): String = Base64.getEncoder().encodeToString(crypt(Cipher.ENCRYPT_MODE, text.toByteArray(), 117))

    /** Decrypts what the app encrypted with the public half. */
    fun decrypt(text: String): String = String(crypt(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(text), 128))

    private fun crypt(mode: Int, input: ByteArray, block: Int): ByteArray {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(mode, key)
        val out = ByteArrayOutputStream()
        for (i in input.indices step block) out.write(cipher.doFinal(input, i, minOf(block, input.size - i)))
        return out.toByteArray()
    }
}
