// Stand-in for the app's backend: the home page (banners, courses, engineers ticker, service phone, location)
// and recruitment (list, details, enrolling in a city and cancelling, my enrollments).
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

private const val A = "nretail/engineer/app/v3/"

fun homeRoutes(b: Backend) {
    // The home tab's public reads answer a visitor too.
    b.route("GET", A + "user/home") { c ->
        c.caller
        mapOf("banners" to b.list("homeBanners"), "course" to b.list("homeCourses").map { card(b, it.asJsonObject) }, "engineer" to b.list("homeEngineers"))
    }

    b.route("GET", A + "user/service") { c -> c.caller; mapOf("phone" to b.db.get("homeService")) }

    b.route("POST", A + "user/place") { c ->
        val lat = c.s("lat").toDoubleOrNull() ?: throw Fail(1101, "定位信息有误")
        val lng = c.s("lng").toDoubleOrNull() ?: throw Fail(1101, "定位信息有误")
        c.user.add("place", b.json(mapOf("lat" to lat, "lng" to lng)))
        null
    }

    b.route("GET", A + "recruit/recruitList") { c ->
        c.user
        val page = b.list("recruits").map { named(b, it.asJsonObject) }.drop((c.qInt("page") - 1).coerceAtLeast(0) * c.qInt("size")).take(c.qInt("size"))
        mapOf("page" to c.qInt("page"), "size" to c.qInt("size"), "recruits" to page.map { r ->
            val cities = r.getAsJsonArray("cities").map { it.asJsonObject }
            mapOf("recruitId" to r.get("recruitId"), "projectId" to r.get("projectId"), "projectName" to r.get("projectName"),
                "icon" to r.get("icon"), "isUrgent" to r.get("isUrgent"), "cityNum" to cities.size,
                "recruitNum" to cities.sumOf { it.get("recruitNum").asInt }, "enrollNum" to cities.sumOf { it.get("hasRecruited").asInt })
        })
    }

    b.route("GET", A + "recruit/details") { c ->
        val r = named(b, recruit(b, c.qInt("recruitId")))
        val mine = enrolls(b, c.user)
        val cities = r.getAsJsonArray("cities").map { city ->
            city.asJsonObject.deepCopy().apply {
                val e = mine.map { it.asJsonObject }.firstOrNull { it.get("recruitCityId") == get("recruitCityId") }
                addProperty("isEnroll", if (e == null) 0 else if (e.get("enrollStatus").asInt == 1) 2 else 1)
            }
        }
        val own = cities.firstOrNull { it.get("areaId").asInt == c.user.get("areaId").asInt }
        val recruit = r.deepCopy().apply { remove("cities") }
        mapOf("recruit" to recruit, "city" to (own ?: mapOf("areaId" to 0)), "citys" to cities.filter { it !== own })
    }

    b.route("POST", A + "recruit/enroll") { c ->
        val (r, city) = city(b, c.i("recruitCityId"))
        if (city.get("areaId").asInt != c.i("areaId")) throw Fail(1103, "报名区域有误")
        val mine = enrolls(b, c.user)
        val cityIds = r.getAsJsonArray("cities").map { it.asJsonObject.get("recruitCityId").asInt }
        if (mine.any { it.asJsonObject.get("recruitCityId").asInt in cityIds }) throw Fail(1104, "您已报名此项目")
        if (city.get("hasRecruited").asInt >= city.get("recruitNum").asInt) throw Fail(1105, "名额已满")
        city.addProperty("hasRecruited", city.get("hasRecruited").asInt + 1)
        mine.add(b.json(mapOf("recruitCityId" to c.i("recruitCityId"), "enrollStatus" to 0, "createTime" to System.currentTimeMillis())))
        null
    }

    b.route("POST", A + "recruit/cancel") { c ->
        val (_, city) = city(b, c.i("recruitCityId"))
        val mine = enrolls(b, c.user)
        val e = mine.firstOrNull { it.asJsonObject.get("recruitCityId").asInt == c.i("recruitCityId") } ?: throw Fail(1106, "您未报名此城市")
        mine.remove(e)
        city.addProperty("hasRecruited", city.get("hasRecruited").asInt - 1)
        null
    }

    b.route("GET", A + "recruit/enrollList") { c ->
        val page = enrolls(b, c.user).map { it.asJsonObject }.drop((c.qInt("page") - 1).coerceAtLeast(0) * c.qInt("size")).take(c.qInt("size"))
        mapOf("enrolls" to page.map { e ->
            val r = named(b, city(b, e.get("recruitCityId").asInt).first)
            mapOf("recruitId" to r.get("recruitId"), "projectId" to r.get("projectId"), "projectName" to r.get("projectName"),
                "icon" to r.get("icon"), "enrollStatus" to status(b, e, b.project(r.get("projectId").asInt), c.user.get("phone").asString),
                "createTime" to e.get("createTime"))
        })
    }
}

/** An enrolment's status as EnlistAdapter reads it: 1 已录取 is a stored decision; else the engineer's progress in the project
 * gives 3 待遴选 once its certificate is held, 2 待考试 once ProjectTask opens the exam, 0 待培训 before. */
private fun status(b: Backend, e: JsonObject, p: JsonObject, phone: String) = when {
    e.get("enrollStatus").asInt == 1 -> 1
    b.db.getAsJsonObject("trainCerts").getAsJsonArray(phone)?.any { it.asJsonObject.get("projectId") == p.get("projectId") } == true -> 3
    examOpen(projectTask(b, p, phone)) -> 2
    else -> 0
}

/** A home card as the training course (type 1) or knowledge document (type 2) it opens has it. */
private fun card(b: Backend, card: JsonObject): JsonObject {
    val id = card.get("courseId").asInt
    val src = if (card.get("type").asInt == 1) b.list("trainCourses").map { it.asJsonObject }.first { it.get("courseId").asInt == id } else doc(b, id)
    return card.deepCopy().apply {
        listOf("title", "price", "createTime").forEach { add(it, src.get(it)) }
        addProperty("coverImg", src.get("img")?.let { b.url + it.asString } ?: "")
        add("projectName", b.project(src.get("projectId")?.asInt ?: ticketTypes(b).getValue(src.get("ticketTypeId").asInt)).get("projectName"))
    }
}

/** The recruitment with the name and icon of its project in the catalogue. */
private fun named(b: Backend, r: JsonObject) = r.deepCopy().apply {
    val p = b.project(get("projectId").asInt)
    add("projectName", p.get("projectName"))
    addProperty("icon", b.url + p.get("icon").asString)
}

private fun recruit(b: Backend, id: Int): JsonObject =
    b.list("recruits").map { it.asJsonObject }.firstOrNull { it.get("recruitId").asInt == id } ?: throw Fail(1102, "招募不存在")

/** The recruitment and its city row with this recruitCityId. */
private fun city(b: Backend, id: Int): Pair<JsonObject, JsonObject> {
    b.list("recruits").map { it.asJsonObject }.forEach { r ->
        r.getAsJsonArray("cities").map { it.asJsonObject }.firstOrNull { it.get("recruitCityId").asInt == id }?.let { return r to it }
    }
    throw Fail(1102, "招募城市不存在")
}

/** The engineer's enrollments, kept by phone. */
private fun enrolls(b: Backend, user: JsonObject): JsonArray {
    val all = b.db.getAsJsonObject("recruitEnrolls")
    val phone = user.get("phone").asString
    if (!all.has(phone)) all.add(phone, JsonArray())
    return all.getAsJsonArray(phone)
}
