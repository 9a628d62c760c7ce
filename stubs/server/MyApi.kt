// Stand-in for the app's backend: the engineer's profile (summary, details, avatar, working age, free time, service
// area), wallet (balance, WeChat binding, pending settlements, bills, withdrawal) and messages (unread markers, lists,
// read, delete, details). Per-engineer state is kept by phone (data/my.json); the service area is the user's areaId.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

private const val A = "nretail/engineer/app/v3/"

fun myRoutes(b: Backend) {
    b.route("GET", A + "user/personal") { c ->
        val w = wallet(b, c.user)
        mapOf("name" to c.user.get("name"), "authStatus" to c.user.get("authStatus"), "headImg" to profile(b, c.user).get("headImg"),
            "balance" to w.get("balance"), "cashOut" to w.get("cashOut"), "wxNickname" to w.get("wechat"))
    }

    b.route("GET", A + "user/userInfo") { c ->
        profile(b, c.user).deepCopy().apply {
            listOf("name", "authStatus", "areaId").forEach { add(it, c.user.get(it)) }
            addProperty("fullName", areaName(c.user.get("areaId")?.asInt ?: 0))
            add("wxNickname", wallet(b, c.user).get("wechat"))
        }
    }

    b.route("POST", A + "user/editHeadImg") { c ->
        if (!c.s("headImg").startsWith("http")) throw Fail(1301, "头像地址有误")
        profile(b, c.user).addProperty("headImg", c.s("headImg"))
        null
    }

    b.route("POST", A + "user/editWorkingAge") { c ->
        if (c.s("workingAge").isEmpty()) throw Fail(1302, "请选择工作年限")
        profile(b, c.user).addProperty("workingAge", c.s("workingAge"))
        null
    }

    b.route("POST", A + "user/editFreeTime") { c ->
        if (c.i("freeTime") !in 1..3) throw Fail(1303, "空闲时间有误")
        profile(b, c.user).addProperty("freeTime", c.i("freeTime"))
        null
    }

    b.route("POST", A + "user/editAreaId") { c ->
        val id = c.i("areaId")
        if (areas.none { it.get("areaId").asInt == id } || areas.any { it.get("parentId").asInt == id }) throw Fail(1304, "请选择区/县")
        c.user.addProperty("areaId", id)
        null
    }

    b.route("GET", A + "user/wallet") { c ->
        val w = wallet(b, c.user)
        mapOf("balance" to w.get("balance"), "alipay" to w.get("alipay"), "wechat" to w.get("wechat"))
    }

    b.route("POST", A + "user/bindWechat") { c ->
        val w = wallet(b, c.user)
        if (c.s("code").isEmpty()) throw Fail(1311, "微信授权失败")
        if (w.get("wechat").asString.isNotEmpty()) throw Fail(1312, "已绑定微信账号")
        w.addProperty("wechat", "微信用户" + c.s("code").takeLast(4))
        w.addProperty("openid", "o" + c.s("code"))
        null
    }

    b.route("POST", A + "user/unbind") { c ->
        val w = wallet(b, c.user)
        if (w.get("wechat").asString.isEmpty()) throw Fail(1313, "未绑定微信账号")
        w.addProperty("wechat", "")
        w.addProperty("openid", "")
        null
    }

    b.route("GET", A + "settle/waitSettle") { c ->
        val day = c.q("finishTime").toLongOrNull()?.let { day(it * 1000) }
        val rows = rows(b, "myWaitSettle", c.user).filter { day == null || day(it.get("shutdownTime").asLong) == day }
        mapOf("page" to c.qInt("page"), "size" to c.qInt("size"), "list" to page(rows.sortedByDescending { it.get("shutdownTime").asLong }, c))
    }

    b.route("GET", A + "settle/bill") { c ->
        val rows = rows(b, "myBills", c.user).filter {
            val out = it.get("title").asString in listOf("1", "2")
            when (c.qInt("type")) { 1 -> !out; 2 -> out; else -> true }
        }
        mapOf("page" to c.qInt("page"), "size" to c.qInt("size"), "list" to page(rows.sortedByDescending { it.get("updateTime").asLong }, c))
    }

    b.route("GET", A + "settle/transferPage") { c ->
        val w = wallet(b, c.user)
        val rule = b.db.getAsJsonObject("myWithdrawRule")
        mapOf("balance" to String.format("%.2f", w.get("balance").asDouble), "openid" to w.get("openid"),
            "min" to rule.get("min"), "max" to rule.get("max"))
    }

    b.route("POST", A + "settle/transfer") { c ->
        val w = wallet(b, c.user)
        val rule = b.db.getAsJsonObject("myWithdrawRule")
        val plain = { name: String -> runCatching { b.rsa.decrypt(c.s(name)) }.getOrDefault("") }
        val money = plain("money").toDoubleOrNull() ?: throw Fail(1321, "提现金额有误")
        val balance = w.get("balance").asDouble
        if (w.get("wechat").asString.isEmpty()) throw Fail(1322, "请先绑定微信账号")
        if (plain("name") != c.user.get("name").asString) throw Fail(1323, "姓名与实名认证信息不符")
        if (money < rule.get("min").asDouble || money > rule.get("max").asDouble) throw Fail(1324, "提现金额超出单次限额")
        if (money > balance) throw Fail(1325, "余额不足")
        w.addProperty("balance", Math.round((balance - money) * 100) / 100.0)
        w.addProperty("cashOut", Math.round((w.get("cashOut").asDouble + money) * 100) / 100.0)
        array(b, "myBills", c.user).add(b.json(mapOf("title" to "1", "totalFee" to String.format("%.2f", money), "updateTime" to System.currentTimeMillis())))
        null
    }

    b.route("GET", A + "message/checkMsg") { c ->
        val all = rows(b, "myMessages", c.user)
        JsonObject().apply {
            listOf(1 to "sys", 2 to "ticket", 3 to "train").forEach { (type, key) ->
                val of = all.filter { it.get("type").asInt == type }
                addProperty(key, of.count { it.get("is_read").asInt == 0 })
                addProperty(key + "Title", of.maxByOrNull { it.get("pushTime").asLong }?.get("title")?.asString ?: "")
            }
        }
    }

    b.route("GET", A + "message/messages") { c ->
        val rows = rows(b, "myMessages", c.user).filter { it.get("type").asInt == c.qInt("type") }
        mapOf("page" to c.qInt("page"), "size" to c.qInt("size"), "list" to page(rows.sortedByDescending { it.get("pushTime").asLong }, c))
    }

    b.route("GET", A + "message/read") { c -> message(b, c).addProperty("is_read", 1); null }

    b.route("GET", A + "message/del") { c -> array(b, "myMessages", c.user).remove(message(b, c)); null }

    b.route("GET", A + "message/details") { c -> message(b, c) }
}

/** The engineer's entry under key, kept by phone; made from fallback for an engineer who has none yet. */
private fun mine(b: Backend, key: String, user: JsonObject, fallback: () -> JsonElement): JsonElement {
    val all = b.db.getAsJsonObject(key)
    val phone = user.get("phone").asString
    if (!all.has(phone)) all.add(phone, fallback())
    return all.get(phone)
}

private fun profile(b: Backend, user: JsonObject) = mine(b, "myProfiles", user) {
    b.json(mapOf("headImg" to "", "sex" to "", "workingAge" to "", "freeTime" to 1, "providers" to emptyList<Any>()))
}.asJsonObject

private fun wallet(b: Backend, user: JsonObject) = mine(b, "myWallets", user) {
    b.json(mapOf("balance" to 0.0, "cashOut" to 0.0, "wechat" to "", "openid" to "", "alipay" to ""))
}.asJsonObject

private fun array(b: Backend, key: String, user: JsonObject) = mine(b, key, user) { JsonArray() }.asJsonArray

private fun rows(b: Backend, key: String, user: JsonObject) = array(b, key, user).map { it.asJsonObject }

private fun page(rows: List<JsonObject>, c: Call) = rows.drop((c.qInt("page") - 1).coerceAtLeast(0) * c.qInt("size")).take(c.qInt("size"))

private fun message(b: Backend, c: Call) =
    rows(b, "myMessages", c.user).firstOrNull { it.get("msgId").asInt == c.qInt("msgId") } ?: throw Fail(1331, "消息不存在")

private fun day(ms: Long) = SimpleDateFormat("yyyy-MM-dd").format(Date(ms))

/** The region table, the same one the app's area dialog offers. */
private val areas: List<JsonObject> by lazy {
    val json = JsonParser().parse(File("src/main/assets/address-info.json").readText()).asJsonObject
    listOf("provinceList", "cityList", "districtList").flatMap { json.getAsJsonArray(it).map { a -> a.asJsonObject } }
}

/** An area's full name as the area dialog writes it: province, city and district, a repeated name once. */
private fun areaName(id: Int): String =
    generateSequence(areas.firstOrNull { it.get("areaId").asInt == id }) { a -> areas.firstOrNull { it.get("areaId").asInt == a.get("parentId").asInt } }
        .map { it.get("areaName").asString }.toList().reversed().distinct().joinToString("")
