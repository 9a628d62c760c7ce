// Stand-in for the app's backend: devices and parts (the parts catalogue, service providers, applications, devices
// awaiting settlement and returned, parts in use and recycled with their courier numbers).
package server

import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date

private const val A3 = "nretail/engineer/app/v3/"
private const val A2 = "nretail/engineer/app/v2/"
private val PROGRESS = mapOf(1 to "待审批", 2 to "已同意", 3 to "已驳回")

fun deviceRoutes(b: Backend) {
    fun rows(name: String) = b.list(name).map { it.asJsonObject }
    fun mine(c: Call, name: String) = rows(name).filter { it.get("phone").asString == c.user.get("phone").asString }
    fun has(o: JsonObject, keyword: String, vararg fields: String) =
        keyword.isEmpty() || fields.any { o.get(it)?.asString?.contains(keyword) == true }
    fun page(c: Call, list: List<Any>): Map<String, Any> {
        val size = c.qInt("size").takeIf { it > 0 } ?: 10
        val page = c.qInt("page").coerceAtLeast(1)
        return mapOf("list" to list.drop((page - 1) * size).take(size), "page" to page, "pageSize" to size, "total" to list.size)
    }

    // Parts the target may apply for: the platform's stock (1), a provider's (2) or a merchant's (3).
    fun parts(c: Call, owner: Int?) = page(c, rows("parts").filter {
        it.get("applyTarget").asInt == c.qInt("applyTarget") && (owner == null || it.get("ownerId").asInt == owner) &&
            has(it, c.q("keyword"), "deviceName", "deviceBrand", "deviceType", "cateName")
    })
    b.route("GET", A3 + "parts/partsList") { c -> parts(c, null) }
    b.route("GET", A2 + "parts/partsList") { c ->
        parts(c, when (c.qInt("applyTarget")) { 2 -> c.qInt("serviceProviderId"); 3 -> c.qInt("organId"); else -> 0 })
    }
    b.route("GET", A2 + "apply/providers") { rows("serviceProviders") }

    fun apply(c: Call, v2: Boolean): Any? {
        val target = c.i("applyTarget")
        if (target !in 1..3) throw Fail(400, "请选择申请对象！")
        val parts = c.body.getAsJsonArray("parts")?.map { it.asJsonObject }.orEmpty()
        if (parts.isEmpty()) throw Fail(400, "请选择要添加的设备！")
        val provider = if (v2 && target == 2) rows("serviceProviders").firstOrNull {
            it.get("serviceProviderId").asInt == c.i("serviceProviderId") } ?: throw Fail(400, "服务商不存在") else null
        val station = c.i("serviceStationId")
        if (provider != null && station != 0 && provider.getAsJsonArray("station").none {
                it.asJsonObject.get("serviceStationId").asInt == station }) throw Fail(400, "服务网点不存在")
        val details = parts.map { p ->
            val part = rows("parts").firstOrNull { it.get("partsId").asLong == p.get("partsId").asLong &&
                it.get("applyTarget").asInt == target } ?: throw Fail(400, "设备不可申请")
            if (v2 && target > 1 && part.get("ownerId").asInt != c.i(if (target == 2) "serviceProviderId" else "organId"))
                throw Fail(400, "设备不可申请")
            val num = p.get("num").asInt
            if (num < 1 || num > part.get("total").asInt) throw Fail(400, "超出可申请数量")
            JsonObject().apply {
                listOf("partsId", "deviceName", "deviceType", "deviceBrand", "cateName").forEach { add(it, part.get(it)) }
                addProperty("num", num)
            }
        }
        val id = (rows("applications").maxOfOrNull { it.get("applyId").asInt } ?: 0) + 1
        b.list("applications").add(JsonObject().apply {
            addProperty("applyId", id)
            addProperty("appNo", "SQ" + SimpleDateFormat("yyyyMMdd").format(Date()) + String.format("%03d", id))
            add("phone", c.user.get("phone"))
            listOf("applyTarget", "ticketId", "organId", "serviceProviderId", "serviceStationId").forEach { addProperty(it, c.i(it)) }
            addProperty("ticketNo", mine(c, if (v2) "securityTickets" else "projectTickets").firstOrNull { it.get("ticketId").asInt == c.i("ticketId") }?.get("ticketNo")?.asString ?: "")
            addProperty("type", 1)
            addProperty("progress", 1)
            addProperty("reason", "")
            addProperty("createTime", System.currentTimeMillis())
            add("details", b.json(details))
        })
        return null
    }
    b.route("POST", A3 + "apply/addApply") { c -> apply(c, false) }
    b.route("POST", A2 + "apply/addApply") { c -> apply(c, true) }

    fun withProgress(a: JsonObject) = a.deepCopy().apply { addProperty("progressName", PROGRESS[get("progress").asInt]) }
    b.route("GET", A3 + "apply/myApply") { c ->
        val day = SimpleDateFormat("yyyy-MM-dd")
        page(c, mine(c, "applications").filter { a ->
            (c.q("applyTime").isEmpty() || day.format(Date(a.get("createTime").asLong)) == c.q("applyTime")) &&
                (has(a, c.q("keyword"), "appNo") || a.getAsJsonArray("details").any { has(it.asJsonObject, c.q("keyword"), "deviceName") })
        }.sortedByDescending { it.get("createTime").asLong }.map { a ->
            withProgress(a).apply { addProperty("total", a.getAsJsonArray("details").sumOf { it.asJsonObject.get("num").asInt }) }
        })
    }
    b.route("GET", A3 + "apply/details") { c ->
        withProgress(mine(c, "applications").firstOrNull { it.get("applyId").asInt == c.qInt("applyId") } ?: throw Fail(404, "申请单不存在"))
    }

    // Devices on the engineer's account awaiting settlement; type, when given, is the kind of order they serve.
    fun onAccount(c: Call) = page(c, mine(c, "settleDevices").filter {
        (c.q("type").isEmpty() || it.get("ticketType").asString == c.q("type")) &&
            has(it, c.q("keyword"), "deviceName", "serialNo", "deviceBrand")
    })
    b.route("GET", A3 + "apply/myDevice") { c -> onAccount(c) }
    b.route("GET", A2 + "apply/myDevice") { c -> onAccount(c) }
    fun sendBack(c: Call): Any? {
        val device = mine(c, "settleDevices").firstOrNull { it.get("applySerialId").asLong == c.s("applySerialId").toDoubleOrNull()?.toLong() }
            ?: throw Fail(404, "设备不存在")
        b.list("settleDevices").remove(device)
        return null
    }
    b.route("POST", A3 + "apply/sendBack") { c -> sendBack(c) }
    b.route("POST", A2 + "apply/sendBack") { c -> sendBack(c) }

    // Parts in use (type 2) and recycled (type 3).
    b.route("GET", A3 + "apply/myParts") { c ->
        page(c, mine(c, "myParts").filter { it.get("type").asInt == c.qInt("type") && has(it, c.q("keyword"), "deviceName", "applyNo", "ticketNo") })
    }
    b.route("POST", A3 + "apply/addExpressNo") { c ->
        if (c.s("expressNo").isBlank()) throw Fail(400, "请填入物流单号！")
        val part = mine(c, "myParts").firstOrNull { it.get("type").asInt == 3 && it.get("applySerialId").asString == c.s("applySerialId") }
            ?: throw Fail(404, "回收设备不存在")
        part.addProperty("expressNo", c.s("expressNo").trim())
        null
    }
}
