// Stand-in for the app's backend: the start path (server time, version check, SMS codes, log-in, visitor,
// register, device binding, log-out, face verification).
package server

import com.google.gson.JsonObject
import java.util.UUID
import kotlin.random.Random

private const val A = "nretail/engineer/app/v3/"

fun accountRoutes(b: Backend) {
    b.route("POST", "pub/common/serverTime") { mapOf("serverTime" to System.currentTimeMillis()) }

    b.route("GET", "pub/version/updateVersion") { c ->
        val latest = b.db.getAsJsonObject("version")
        val newer = compareVersions(latest.get("appVersion").asString, c.q("appVersion")) > 0
        JsonObject().apply {
            latest.entrySet().forEach { (k, v) -> add(k, v) }
            addProperty("appUrl", b.url + "download/app.apk")
            addProperty("isUpdate", if (newer) 1 else 0)
        }
    }

    b.route("GET", "pub/aliyun/getCode") { c ->
        val phone = c.q("phone")
        if (!phone.matches(Regex("1\\d{10}"))) throw Fail(1001, "手机号格式不正确")
        val registered = b.users().any { it.get("phone").asString == phone }
        if (c.qInt("type") == 2 && registered) throw Fail(1002, "该手机号已注册")
        b.sms[phone] = String.format("%06d", Random.nextInt(1000000))
        null
    }

    b.route("POST", A + "login/mobile") { c ->
        checkCode(b, c)
        val user = b.users().firstOrNull { it.get("phone").asString == c.s("phone") } ?: throw Fail(1004, "该手机号未注册")
        login(b, user)
    }

    b.route("GET", A + "login/skip") {
        mapOf("token" to b.issueToken(""), "oldToken" to "", "authStatus" to "UNAUTH")
    }

    b.route("POST", A + "login/register") { c ->
        checkCode(b, c)
        if (b.users().any { it.get("phone").asString == c.s("phone") }) throw Fail(1002, "该手机号已注册")
        if (c.i("areaId") <= 0) throw Fail(1005, "请选择服务区域")
        val user = JsonObject().apply {
            addProperty("phone", c.s("phone"))
            addProperty("name", "")
            addProperty("areaId", c.i("areaId"))
            addProperty("authStatus", "UNAUTH")
        }
        b.list("users").add(user)
        login(b, user)
    }

    b.route("POST", A + "user/device") { c ->
        c.user.add("device", c.body)
        null
    }

    b.route("POST", A + "login/logout") { c ->
        c.user.remove("device")
        b.tokens.remove(c.token)
        null
    }

    b.route("GET", "pub/face/getAuthToken") { c ->
        val token = UUID.randomUUID().toString()
        c.user.addProperty("faceToken", token)
        mapOf("token" to token)
    }

    b.route("GET", "pub/face/getAuthStatus") { c -> mapOf("authStatus" to c.user.get("authStatus").asString) }
}

/** The face-verification service telling the backend that the face behind a verify token passed. */
fun Backend.facePassed(faceToken: String) {
    users().first { it.get("faceToken")?.asString == faceToken }.addProperty("authStatus", "AUTHED")
}

private fun checkCode(b: Backend, c: Call) {
    if (c.s("identCode").isEmpty() || b.sms[c.s("phone")] != c.s("identCode")) throw Fail(1003, "验证码错误")
    b.sms.remove(c.s("phone"))
}

private fun login(b: Backend, user: JsonObject): Map<String, String> {
    val phone = user.get("phone").asString
    return mapOf("token" to b.issueToken(phone), "oldToken" to b.issueToken(phone), "authStatus" to user.get("authStatus").asString)
}

private fun compareVersions(a: String, b: String): Int {
    val x = a.split('.').map { it.toIntOrNull() ?: 0 }
    val y = b.split('.').map { it.toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(x.size, y.size)) {
        val d = x.getOrElse(i) { 0 } - y.getOrElse(i) { 0 }
        if (d != 0) return d
    }
    return 0
}
