// Stand-in for the app's backend: the knowledge base (projects with their ticket types, documents, reading records
// kept by phone) and the H5 article page that shows a document.
package server

import com.google.gson.JsonObject

private const val A = "nretail/engineer/app/v3/"

fun knowledgeRoutes(b: Backend) {
    /** "phone/knowledgeId" → the reading time the engineer's current opening of the document last reported. */
    val opened = HashMap<String, Int>()

    b.route("GET", A + "knowledge/projectId") { c ->
        c.user
        val all = b.list("projects").filter { it.asJsonObject.has("ticketType") }
        mapOf("projects" to if (c.qInt("size") > 0) all.take(c.qInt("size")) else all)
    }

    b.route("GET", A + "knowledge/knowledges") { c ->
        c.user
        val types = ticketTypes(b)
        val found = docs(b).filter { d ->
            val typeId = d.get("ticketTypeId").asInt
            (c.qInt("ticketTypeId") == 0 || typeId == c.qInt("ticketTypeId")) &&
                (c.qInt("projectId") == 0 || types[typeId] == c.qInt("projectId")) &&
                d.get("title").asString.contains(c.q("title")) && (c.q("type") != "1" || d.get("mustLearn").asInt == 1)
        }
        val page = found.drop((c.qInt("page") - 1).coerceAtLeast(0) * c.qInt("size")).take(c.qInt("size"))
        mapOf("page" to c.qInt("page"), "size" to c.qInt("size"), "knowledge" to page.map { d ->
            val id = d.get("knowledgeId").asString
            d.deepCopy().apply { addProperty("totalNum", reads(b).entrySet().count { it.value.asJsonObject.has(id) }) }
        })
    }

    b.route("POST", A + "knowledge/record") { c ->
        val doc = doc(b, c.i("knowledgeId"))
        if (c.i("readTime") < 0) throw Fail(1302, "阅读时长有误")
        val phone = c.user.get("phone").asString
        if (!reads(b).has(phone)) reads(b).add(phone, JsonObject())
        val mine = reads(b).getAsJsonObject(phone)
        val id = doc.get("knowledgeId").asString
        // The app counts from 0 at each opening (a load of the page, or a count below the last one): a reading adds what it
        // counted since its last report, and a document with no reading time has no record.
        val last = opened.put("$phone/$id", c.i("readTime"))?.takeIf { it <= c.i("readTime") } ?: 0
        if (c.i("readTime") > last) mine.addProperty(id, (mine.get(id)?.asInt ?: 0) + c.i("readTime") - last)
        null
    }

    b.route("GET", "h5/article.html") { c ->
        val doc = doc(b, c.qInt("knowledgeId"))
        val user = b.userOf(c.q("token"))
        user?.let { opened.remove(it.get("phone").asString + "/" + doc.get("knowledgeId").asString) }
        val body = if (user == null) "请先登录" else doc.get("title").asString
        Raw("<html><head><title>$body</title></head><body><h1>$body</h1></body></html>".toByteArray(), "text/html; charset=utf-8")
    }
}

private fun docs(b: Backend) = b.list("knowledges").map { it.asJsonObject }

fun doc(b: Backend, id: Int) = docs(b).firstOrNull { it.get("knowledgeId").asInt == id } ?: throw Fail(1301, "文档不存在")

/** ticketTypeId → the projectId it belongs to. */
fun ticketTypes(b: Backend) = b.list("projects").flatMap { p ->
    p.asJsonObject.getAsJsonArray("ticketType")?.map { it.asJsonObject.get("ticketTypeId").asInt to p.asJsonObject.get("projectId").asInt }.orEmpty()
}.toMap()

/** A project's document task: its must-learn documents, and those the engineer has a reading record of. */
fun docTask(b: Backend, projectId: Int, phone: String): Pair<List<JsonObject>, List<JsonObject>> {
    val all = docs(b).filter { ticketTypes(b)[it.get("ticketTypeId").asInt] == projectId && it.get("mustLearn").asInt == 1 }
    return all to all.filter { reads(b).getAsJsonObject(phone)?.has(it.get("knowledgeId").asString) == true }
}

/** Reading time in seconds, by phone and knowledgeId. */
private fun reads(b: Backend): JsonObject = b.db.getAsJsonObject("knowledgeReads")
