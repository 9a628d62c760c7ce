// Stand-in for the Qiniu storage service that the served Qiniu SDK uploads to: the zone query of uc.qbox.me, the form
// upload (checks the token and the crc32, stores the file, answers {key, hash}) and the stored files served back at
// the image host's URLs. Reached by JVM settings alone: https.proxyHost/https.proxyPort name a CONNECT proxy here that
// answers only for the names in data/storage.json and ends their TLS with a key made by keytool (trusted through
// javax.net.ssl.trustStore); the zone answer names this server's own plain-HTTP port as the upload host.
package server

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.KeyStore
import java.security.MessageDigest
import java.security.Security
import java.util.Base64
import java.util.zip.CRC32
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import kotlin.concurrent.thread

class Storage(private val conf: JsonObject) {

    /** The stored files, by key. */
    val files = HashMap<String, ByteArray>()
    private val ak = conf.get("accessKey").asString
    private val sk = conf.get("secretKey").asString
    private val hosts = conf.getAsJsonArray("hosts").map { it.asString }
    private val loopback = InetAddress.getLoopbackAddress()
    private val http = HttpServer.create(InetSocketAddress(loopback, 0), 0)
    private val proxy = ServerSocket(0, 50, loopback)
    private val b64 = Base64.getUrlEncoder()

    fun start(): Storage {
        val store = File("target/storage-${hosts.hashCode()}.p12")
        if (!store.exists()) run(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-alias", "storage",
            "-keyalg", "RSA", "-validity", "3650", "-dname", "CN=" + hosts[0], "-ext", "SAN=" + hosts.joinToString(",") { "dns:$it" },
            "-keystore", store.path, "-storetype", "PKCS12", "-storepass", PASS)
        val keys = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, PASS.toCharArray()) } }
        val tls = Security.getProvider("Conscrypt")
        val kmf = (if (tls != null) KeyManagerFactory.getInstance("PKIX", tls) else KeyManagerFactory.getInstance("PKIX"))
            .apply { init(keys, PASS.toCharArray()) }
        val ssl = (if (tls != null) SSLContext.getInstance("TLS", tls) else SSLContext.getInstance("TLS"))
            .apply { init(kmf.keyManagers, null, null) }
        http.createContext("/") { ex -> synchronized(this) { serve(ex) } }
        http.start()
        thread(isDaemon = true) { while (true) proxy.accept().let { s -> thread(isDaemon = true) { tunnel(s, ssl) } } }
        mapOf("javax.net.ssl.trustStore" to store.absolutePath, "javax.net.ssl.trustStorePassword" to PASS,
            "https.proxyHost" to "127.0.0.1", "https.proxyPort" to proxy.localPort.toString()).forEach { (k, v) -> System.setProperty(k, v) }
        return this
    }

    /** An upload token of the form the SDK reads: AK:sign:policy, the policy naming the bucket and a deadline. */
    fun token(bucket: Int): String {
        val name = conf.getAsJsonArray("buckets")[bucket].asString
        val policy = b64.encodeToString("""{"scope":"$name","deadline":${System.currentTimeMillis() / 1000 + 3600}}""".toByteArray())
        return "$ak:${sign(policy)}:$policy"
    }

    private fun sign(s: String) = b64.encodeToString(Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(sk.toByteArray(), "HmacSHA1")) }.doFinal(s.toByteArray()))

    private fun serve(ex: HttpExchange) {
        val q = ex.requestURI.rawQuery?.split('&')?.associate { it.substringBefore('=') to it.substringAfter('=') } ?: emptyMap()
        val path = ex.requestURI.path.trimStart('/')
        when {
            path == "v2/query" -> {
                if (q["ak"] != ak || conf.getAsJsonArray("buckets").none { it.asString == q["bucket"] })
                    return reply(ex, 612, """{"error":"no such bucket"}""")
                val h = "{\"main\":[\"127.0.0.1:${http.address.port}\"]}"
                reply(ex, 200, """{"ttl":86400,"up":{"acc":$h,"src":$h,"old_acc":$h,"old_src":$h}}""")
            }
            ex.requestMethod == "POST" && path.isEmpty() -> upload(ex)
            else -> files[path]?.let { reply(ex, 200, it, "image/jpeg") } ?: reply(ex, 404, """{"error":"no such file"}""")
        }
    }

    private fun upload(ex: HttpExchange) {
        val boundary = ex.requestHeaders.getFirst("Content-Type").substringAfter("boundary=").trim('"')
        val parts = String(ex.requestBody.readBytes(), Charsets.ISO_8859_1).split("--$boundary").associate { part ->
            Regex("name=\"([^\"]*)\"").find(part.substringBefore("\r\n\r\n"))?.groupValues?.get(1) to
                part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
        }
        val token = parts["token"].orEmpty().split(':')
        val policy = if (token.size == 3) String(Base64.getUrlDecoder().decode(token[2])) else ""
        // A form without a key field stores the file under an empty key in this stub. Qiniu, given
        // no key and no saveKey in the policy, names the file by its hash instead.
        val key = parts["key"].orEmpty()
        val file = parts["file"].orEmpty().toByteArray(Charsets.ISO_8859_1)
        val deadline = Regex("\"deadline\":(\\d+)").find(policy)?.groupValues?.get(1)?.toLong() ?: 0
        if (token.size != 3 || token[0] != ak || token[1] != sign(token[2]) || deadline < System.currentTimeMillis() / 1000)
            return reply(ex, 401, """{"error":"bad token"}""")
        if (parts["crc32"] != null && parts["crc32"] != CRC32().apply { update(file) }.value.toString())
            return reply(ex, 406, """{"error":"crc32 not match"}""")
        files[key] = file
        // The hash is always 0x16 followed by the SHA-1 of the whole file, as Qiniu's etag is for
        // a file of up to 4 MB. For a larger file Qiniu hashes 4 MB blocks and marks the result
        // with 0x96, so this stub gives a large upload a different hash than the service would.
        val hash = b64.encodeToString(byteArrayOf(0x16) + MessageDigest.getInstance("SHA-1").digest(file))
        reply(ex, 200, """{"key":"$key","hash":"$hash"}""")
    }

    private fun reply(ex: HttpExchange, code: Int, body: Any, type: String = "application/json") {
        val bytes = if (body is ByteArray) body else body.toString().toByteArray()
        ex.responseHeaders.add("Content-Type", type)
        ex.responseHeaders.add("X-Reqid", java.util.UUID.randomUUID().toString())
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /** A CONNECT for one of the storage's names: TLS is ended here and the plain bytes go to the HTTP server. */
    private fun tunnel(client: Socket, ssl: SSLContext): Unit = client.use {
        val head = StringBuilder()
        val input = client.getInputStream()
        while (!head.endsWith("\r\n\r\n")) head.append(input.read().takeIf { it >= 0 }?.toChar() ?: return)
        val host = head.split(' ').getOrElse(1) { "" }.substringBefore(':')
        if (!head.startsWith("CONNECT ") || host !in hosts) return client.getOutputStream().write("HTTP/1.1 403 Forbidden\r\n\r\n".toByteArray())
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray())
        val secure = ssl.socketFactory.createSocket(client, host, client.port, true) as SSLSocket
        secure.useClientMode = false
        Socket(loopback, http.address.port).use { plain ->
            thread(isDaemon = true) { pipe(secure.inputStream, plain.getOutputStream()); runCatching { plain.shutdownOutput() } }
            pipe(plain.getInputStream(), secure.outputStream)
        }
    }

    private fun pipe(from: InputStream, to: OutputStream) {
        runCatching { from.copyTo(to) }
    }

    private fun run(vararg command: String) = check(ProcessBuilder(*command).inheritIO().start().waitFor() == 0) { "keytool failed" }

    companion object {
        private const val PASS = "storage"
    }
}
