// Stand-in for the app's backend server, which cannot be had here: a small working server on this machine that
// serves the ApiService endpoints the jobs call, in the app's envelope {code, message, data}, computing each reply
// from the request and from the state it keeps (seeded from the files of data/ beside this file, one for each part of the app,
// and projects.json, the one catalogue of projects that recruitment, training, exams and knowledge name by id).
package server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

/** A refusal: the reply carries this code and message instead of data. */
class Fail(val code: Int, message: String) : Exception(message)

/** A reply sent as it is, without the envelope. */
class Raw(val body: ByteArray, val type: String = "application/json")

/** One request as a handler sees it. */
class Call(val backend: Backend, val method: String, val path: String, val query: Map<String, String>,
           val body: JsonObject, val bytes: ByteArray, val token: String?) {

    fun q(name: String): String = query[name] ?: ""
    fun qInt(name: String): Int = q(name).toIntOrNull() ?: 0
    fun s(name: String): String = body.get(name)?.takeIf { !it.isJsonNull }?.asString ?: ""
    fun i(name: String): Int = s(name).toDoubleOrNull()?.toInt() ?: 0

    /** The phone behind the request's token, "" for a visitor; a stranger is refused. */
    val caller: String
        get() = backend.tokens[token ?: ""] ?: throw Fail(401, "请先登录")

    /** The engineer behind the request's token; a visitor or a stranger is refused. */
    val user: JsonObject
        get() = backend.userOf(token) ?: throw Fail(401, "请先登录")
}

class Backend(private val folder: File = File("stubs/server")) {

    private val gson = Gson()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val routes = HashMap<String, (Call) -> Any?>()

    /** The state: what data.json seeds, changed by the requests. */
    val db = JsonObject().apply {
        File(folder, "data").listFiles()!!.sorted().forEach { file ->
            JsonParser().parse(file.readText()).asJsonObject.entrySet().forEach { (k, v) -> add(k, v) }
        }
    }
    /** The SMS codes sent, by phone: what each phone has received. */
    val sms = HashMap<String, String>()
    /** Issued tokens (v1 and v2) → the phone they were issued to ("" for a visitor). */
    val tokens = HashMap<String, String>()
    val rsa = Rsa(File(folder, "rsa_private_key.pem"))
    /** Every request answered so far, as "METHOD path". */
    val calls: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    val url: String get() = "http://127.0.0.1:${http.address.port}/"

    fun route(method: String, path: String, handler: (Call) -> Any?) {
        routes["$method $path"] = handler
    }

    fun start(): Backend {
        listOf(::accountRoutes, ::homeRoutes, ::trainRoutes, ::knowledgeRoutes, ::orderRoutes, ::inspectRoutes, ::deviceRoutes,
            ::myRoutes, ::weexRoutes, ::h5Routes).forEach { it(this) }
        http.createContext("/") { handle(it) }
        http.start()
        return this
    }

    fun stop() = http.stop(0)

    fun list(name: String): JsonArray = db.getAsJsonArray(name)

    fun users(): List<JsonObject> = list("users").map { it.asJsonObject }

    fun userOf(token: String?): JsonObject? {
        val phone = tokens[token ?: return null] ?: return null
        return users().firstOrNull { it.get("phone").asString == phone }
    }

    fun project(id: Int): JsonObject =
        list("projects").map { it.asJsonObject }.firstOrNull { it.get("projectId").asInt == id } ?: throw Fail(404, "项目不存在")

    fun issueToken(phone: String): String = UUID.randomUUID().toString().replace("-", "").also { tokens[it] = phone }

    fun nextId(name: String): Int = (list(name).map { it.asJsonObject.get("id")?.asInt ?: 0 }.maxOrNull() ?: 0) + 1

    fun json(any: Any?): JsonElement = gson.toJsonTree(any)

    private fun handle(exchange: HttpExchange) {
        val reply: ByteArray
        var type = "application/json"
        try {
            val uri = exchange.requestURI
            val bytes = exchange.requestBody.readBytes()
            val text = String(bytes, Charsets.UTF_8)
            val body = if (text.trimStart().startsWith("{")) JsonParser().parse(text).asJsonObject else JsonObject()
            val call = Call(this, exchange.requestMethod, uri.path.trimStart('/'), parse(uri.rawQuery), body, bytes,
                exchange.requestHeaders.getFirst("auth")?.substringBefore(' ')?.takeIf { it.isNotEmpty() })
            calls.add("${call.method} ${call.path}")
            val handler = routes["${call.method} ${call.path}"]
            if (handler == null) {
                exchange.sendResponseHeaders(404, -1)
                exchange.close()
                return
            }
            val result = try {
                envelope(200, "ok", synchronized(this) { handler(call) })
            } catch (e: Fail) {
                envelope(e.code, e.message ?: "", null)
            }
            if (result is Raw) {
                reply = result.body
                type = result.type
            } else {
                reply = gson.toJson(result).toByteArray(Charsets.UTF_8)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            exchange.sendResponseHeaders(500, -1)
            exchange.close()
            return
        }
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(200, reply.size.toLong())
        exchange.responseBody.use { it.write(reply) }
    }

    private fun envelope(code: Int, message: String, data: Any?): Any {
        if (data is Raw) return data
        return JsonObject().apply {
            addProperty("code", code)
            addProperty("message", message)
            add("data", json(data))
        }
    }

    private fun parse(query: String?): Map<String, String> =
        query?.split('&')?.filter { it.isNotEmpty() }?.associate {
            val key = URLDecoder.decode(it.substringBefore('='), "UTF-8")
            key to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        } ?: emptyMap()

    companion object {
        /** Starts the stand-in on a free port of this machine until the process ends, and prints its address. */
        @JvmStatic
        fun main(args: Array<String>) {
            println("backend stand-in: " + Backend().start().url)
        }
    }
}
