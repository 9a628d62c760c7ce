// Stand-in for the app's backend: inspection tasks (the v2 host): lists by progress and search, detail, take,
// check in, start and finish with the results of each check item.
package server

import com.google.gson.JsonObject

private const val C = "nretail/engineer/app/v2/check/"

/** The list tabs (1 waiting, also counted by the order hall, 2 executing, 3 executed) and the task progresses each one shows. */
val TABS = mapOf(1 to listOf(1, 2), 2 to listOf(3, 8, 4), 3 to listOf(5, 6, 7))

fun inspectRoutes(b: Backend) {
    fun tasks(c: Call) = b.list("inspectTasks").map { it.asJsonObject }.filter { it.get("phone").asString == c.user.get("phone").asString }
    fun view(t: JsonObject) = t.deepCopy().apply {
        addProperty("progressName", b.db.getAsJsonObject("inspectProgress").get(get("progress").asString).asString)
    }
    /** The caller's task with this id, if it is in one of the given progresses. */
    fun task(c: Call, id: Int, vararg progress: Int): JsonObject {
        val t = tasks(c).firstOrNull { it.get("checkId").asInt == id } ?: throw Fail(4004, "任务不存在")
        if (progress.isNotEmpty() && t.get("progress").asInt !in progress) throw Fail(4009, "任务状态已变更")
        return t
    }

    b.route("GET", C + "checkList") { c ->
        val found = tasks(c).filter { t ->
            (c.qInt("progress") == 0 || t.get("progress").asInt in TABS[c.qInt("progress")].orEmpty()) &&
                listOf("planName", "organName", "checkNo").all { t.get(it).asString.contains(c.q(it)) }
        }
        val size = c.qInt("size").coerceAtLeast(1)
        mapOf("list" to found.drop((c.qInt("page") - 1).coerceAtLeast(0) * size).take(size).map { view(it) },
            "page" to c.qInt("page"), "pageSize" to size, "total" to found.size)
    }

    b.route("GET", C + "details") { c ->
        val t = view(task(c, c.qInt("checkId")))
        val items = t.getAsJsonArray("details").flatMap { it.asJsonObject.getAsJsonArray("content").map { i -> i.asJsonObject } }
            .filter { it.has("qualified") }
        t.add("checkNum", b.json(mapOf("total" to items.size, "normal" to items.count { it.get("qualified").asInt == 1 },
            "abnormal" to items.count { it.get("qualified").asInt != 1 })))
        t
    }

    b.route("POST", C + "taking") { c ->
        val t = task(c, c.i("ticketId"), 2)
        val visit = c.s("visitTime").toDoubleOrNull()?.toLong() ?: 0L
        if (visit <= 0) throw Fail(4005, "请选择预约上门时间")
        t.addProperty("visitTime", visit * 1000)
        t.addProperty("progress", 3)
    }

    b.route("POST", C + "arrive") { c ->
        val t = task(c, c.i("ticketId"), 3)
        if (c.s("address").isEmpty() || (c.s("latitude").toDoubleOrNull() ?: 0.0) == 0.0) throw Fail(4006, "未获取到定位，无法签到")
        listOf("longitude", "latitude", "address").forEach { t.addProperty(it, c.s(it)) }
        t.addProperty("progress", 8)
    }

    b.route("POST", C + "start") { c ->
        val t = task(c, c.i("ticketId"), 8)
        t.addProperty("startTime", System.currentTimeMillis())
        t.addProperty("progress", 4)
    }

    b.route("POST", C + "finish") { c ->
        val t = task(c, c.i("ticketId"), 4)
        val results = c.body.getAsJsonArray("checkResult")?.map { it.asJsonObject }.orEmpty().associateBy { it.get("checkDetailId").asInt }
        var abnormal = false
        t.getAsJsonArray("details").forEach { d ->
            d.asJsonObject.getAsJsonArray("content").map { it.asJsonObject }.forEach { item ->
                val r = results[item.get("checkDetailId").asInt] ?: JsonObject()
                item.addProperty("qualified", r.get("qualified")?.asInt ?: 1)
                item.addProperty("rectification", r.get("rectification")?.asInt ?: 0)
                listOf("suggest", "img").forEach { item.addProperty(it, r.get(it)?.takeIf { v -> !v.isJsonNull }?.asString ?: "") }
                abnormal = abnormal || item.get("qualified").asInt != 1
            }
        }
        t.addProperty("finishTime", System.currentTimeMillis())
        t.addProperty("progress", if (abnormal) 6 else 5)
    }
}
