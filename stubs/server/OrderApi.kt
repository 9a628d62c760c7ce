// Stand-in for the app's backend: project orders (the hall, lists by progress and search, detail, take, arrive,
// finish, audit, return, hang up, the service-ticket PDF) and the upload token of the storage stand-in (Storage.kt).
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.cos
import kotlin.math.hypot

private const val T = "nretail/engineer/app/v3/ticket/"

/** The storage stand-in, started with the backend (one per JVM, as the backend is). */
lateinit var storage: Storage

private val PROGRESS = mapOf(
    1 to listOf("WAIT_DISPATCH", "WAIT_OCCUPY", "WAIT_TAKE"),
    2 to listOf("WAIT_ARRIVE", "PREPARING", "WAIT_SERVICE", "SERVING"))

fun orderRoutes(b: Backend) {
    storage = Storage(b.db.getAsJsonObject("storage")).start()
    b.list("projectTickets").forEach { it.asJsonObject.addProperty("dispatchTime", System.currentTimeMillis()) }

    b.route("GET", "pub/qiniu/uptoken") { c ->
        c.user
        Raw(b.json(mapOf("uptoken" to storage.token(c.qInt("bucket")))).toString().toByteArray())
    }

    b.route("GET", T + "hall") { c ->
        val mine = tickets(b, c)
        val checks = b.list("inspectTasks").map { it.asJsonObject }.filter { it.str("phone") == c.user.str("phone") && it.get("progress").asInt in TABS[1]!! }
        val wait = mine.filter { it.str("orderStatus") == "WAIT_TAKE" }.minByOrNull { it.get("dispatchTime").asLong }
        mapOf("waitTake" to mine.count { it.str("orderStatus") == "WAIT_TAKE" },
            "hangup" to mine.count { it.str("orderStatus") == "HANG_UP" },
            "reminder" to mine.count { it.get("reminder")?.asBoolean == true && it.str("orderStatus") in PROGRESS[2]!! },
            "wait" to wait?.let { view(b, it).apply { add("corporation", get("company")); addProperty("countdown", countdown(it)) } },
            "waitCheck" to checks.size, "check" to checks.firstOrNull()?.deepCopy()?.apply { add("corporation", get("organName")) })
    }

    b.route("GET", T + "ticketList") { c ->
        val day = SimpleDateFormat("yyyy-MM-dd")
        val found = tickets(b, c).filter { t ->
            (c.qInt("progress") == 0 || (PROGRESS[c.qInt("progress")]?.contains(t.str("orderStatus")) ?: PROGRESS.values.none { t.str("orderStatus") in it })) &&
                listOf("ticketTypeName", "projectName", "company").all { t.str(it).contains(c.q(it)) } &&
                (c.q("orderTime").isEmpty() || day.format(Date(t.get("createTime").asLong)) == c.q("orderTime"))
        }.sortedByDescending { it.get("createTime").asLong }
        val size = c.qInt("pageSize").coerceAtLeast(1)
        mapOf("list" to found.drop((c.qInt("page") - 1).coerceAtLeast(0) * size).take(size).map { view(b, it) },
            "page" to c.qInt("page"), "pageSize" to size, "total" to found.size)
    }

    b.route("GET", T + "details") { c -> view(b, ticket(b, c, c.qInt("ticketId"))) }

    // The service tickets, fetched by the app's PDF viewer without the auth header.
    b.list("projectTickets").map { it.asJsonObject }.filter { it.get("serviceTicket")?.asBoolean == true }.forEach { t ->
        b.route("GET", "files/service-ticket/${t.str("ticketId")}.pdf") { Raw(pdf(t), "application/pdf") }
    }

    b.route("POST", T + "taking") { c ->
        val t = ticket(b, c, c.i("ticketId"), *PROGRESS[1]!!.toTypedArray())
        if (t.has("takeMinutes") && countdown(t) <= 0) throw Fail(3003, "接单已超时")
        if ((c.s("visitTime").toDoubleOrNull() ?: 0.0) <= 0) throw Fail(3004, "请预约上门时间")
        t.addProperty("bespeakTime", c.s("visitTime").toDouble().toLong() * 1000)
        t.addProperty("orderStatus", "WAIT_ARRIVE")
    }

    b.route("POST", T + "arrive") { c ->
        val t = ticket(b, c, c.i("ticketId"), "WAIT_ARRIVE", "PREPARING")
        if (c.s("arriveImg").isEmpty()) throw Fail(3005, "请上传到场照片")
        val lat = c.s("latitude").toDoubleOrNull() ?: 0.0
        val lng = c.s("longitude").toDoubleOrNull() ?: 0.0
        // Sign-in by location (dispathMode 1): within a kilometre of the service address.
        if (t.str("dispathMode") == "1" && hypot((lat - t.str("lat").toDouble()) * 111_000,
                (lng - t.str("lng").toDouble()) * 111_000 * cos(Math.toRadians(lat))) > 1000) throw Fail(3006, "未到达服务地址，无法签到")
        listOf("arriveImg", "latitude", "longitude").forEach { t.addProperty(it, c.s(it)) }
        t.addProperty("orderStatus", "SERVING")
    }

    b.route("POST", T + "finish") { c ->
        val t = ticket(b, c, c.i("ticketId"), "WAIT_SERVICE", "SERVING")
        val images = c.body.getAsJsonArray("repairImg")?.map { it.asString }.orEmpty()
        if (c.s("repairText").length < 6 || images.isEmpty()) throw Fail(3007, "请填写处理信息并上传处理图片")
        if (t.get("serviceTicket")?.asBoolean == true && c.s("consumerSignFileId").isEmpty()) throw Fail(3008, "请上传服务单回执")
        t.addProperty("repairText", c.s("repairText"))
        t.addProperty("repairImg", images.joinToString(","))
        t.addProperty("consumerSignFileId", c.s("consumerSignFileId"))
        t.addProperty("orderStatus", "WAIT_CONFIRM")
    }

    b.route("POST", T + "submitAudit") { c ->
        val t = ticket(b, c, c.i("ticketId"), "NO_PASS")
        val images = c.body.getAsJsonArray("attachedImg")?.map { it.asString }.orEmpty()
        if (c.s("attachedRemark").isEmpty() || images.isEmpty()) throw Fail(3009, "请填写附加信息并上传附加图片")
        t.addProperty("attachedRemark", c.s("attachedRemark"))
        t.addProperty("attachedImg", images.joinToString(","))
        t.addProperty("orderStatus", "WAIT_CONFIRM")
    }

    b.route("POST", T + "retreat") { c ->
        val t = ticket(b, c, c.i("ticketId"), *(PROGRESS[1]!! + PROGRESS[2]!!).toTypedArray())
        t.addProperty("refuseCause", cause(b.list("retreatCauses"), c.i("cancelCause"), c.s("other")))
        t.addProperty("orderStatus", "REFUSED")
    }

    b.route("POST", T + "hangup") { c ->
        val t = ticket(b, c, c.i("ticketId"), *PROGRESS[2]!!.toTypedArray())
        t.addProperty("exceptionMemo", cause(b.list("hangUpCauses"), c.i("exceptionMemo"), c.s("other")))
        t.addProperty("orderStatus", "HANG_UP")
    }
}

private fun JsonObject.str(name: String): String = get(name)?.takeIf { !it.isJsonNull }?.asString ?: ""

private fun tickets(b: Backend, c: Call) = b.list("projectTickets").map { it.asJsonObject }.filter { it.str("phone") == c.user.str("phone") }

/** The engineer's own order, in one of the given states when any are given. */
private fun ticket(b: Backend, c: Call, id: Int, vararg states: String): JsonObject {
    val t = tickets(b, c).firstOrNull { it.get("ticketId").asInt == id } ?: throw Fail(3001, "工单不存在")
    if (states.isNotEmpty() && t.str("orderStatus") !in states) throw Fail(3002, "工单状态已变更，请刷新")
    return t
}

/** The order as the app reads it: the list's status and the service-ticket link next to the stored fields. */
private fun view(b: Backend, t: JsonObject) = t.deepCopy().apply {
    addProperty("status", t.str("orderStatus"))
    addProperty("serverTicket", if (t.get("serviceTicket")?.asBoolean == true) b.url + "files/service-ticket/${t.str("ticketId")}.pdf" else "")
}

/** Seconds left to take a dispatched order. */
private fun countdown(t: JsonObject): Long =
    ((t.get("dispatchTime").asLong + (t.get("takeMinutes")?.asLong ?: 0) * 60_000 - System.currentTimeMillis()) / 1000).coerceAtLeast(0)

/** A preset reason (1-based) and/or the engineer's own words; one of them is required. */
private fun cause(presets: JsonArray, index: Int, other: String): String {
    if (index !in 0..presets.size() || (index == 0 && other.isBlank())) throw Fail(3010, "请选择原因")
    return listOfNotNull(presets.takeIf { index > 0 }?.get(index - 1)?.asString, other.takeIf { it.isNotBlank() }).joinToString("；")
}

/** The order's service ticket for the customer to sign: a one-page PDF. */
private fun pdf(t: JsonObject): ByteArray {
    val text = "BT /F1 16 Tf 60 780 Td (Service ticket ${t.str("ticketNo")}) Tj 0 -30 Td (Fee: ${t.str("totalFee")}) Tj " +
        "0 -30 Td (Customer signature: ______________) Tj ET"
    val objects = listOf("<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
        "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
        "<</Length ${text.length}>>stream\n$text\nendstream", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>")
    val out = StringBuilder("%PDF-1.4\n")
    val offsets = objects.mapIndexed { i, o -> out.length.also { out.append("${i + 1} 0 obj\n$o\nendobj\n") } }
    val xref = out.length
    out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
    out.append("trailer\n<</Size ${objects.size + 1}/Root 1 0 R>>\nstartxref\n$xref\n%%EOF\n")
    return out.toString().toByteArray(Charsets.ISO_8859_1)
}
