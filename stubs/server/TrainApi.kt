// Stand-in for the app's backend: training projects, courses, lessons, exams and certificates.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.util.UUID

private const val A = "nretail/engineer/app/v3/"

fun trainRoutes(b: Backend) {
    fun objs(name: String) = b.list(name).map { it.asJsonObject }
    fun course(id: Int) = objs("trainCourses").firstOrNull { it.get("courseId").asInt == id } ?: throw Fail(404, "课程不存在")
    fun lessons(courseId: Int) = objs("trainLessons").filter { it.get("courseId").asInt == courseId }
    fun paper(id: Int) = objs("trainPapers").firstOrNull { it.get("papersId").asInt == id } ?: throw Fail(404, "试卷不存在")
    fun perPhone(name: String, phone: String, empty: () -> JsonElement) =
        b.db.getAsJsonObject(name).run { get(phone) ?: empty().also { add(phone, it) } }
    fun learn(phone: String) = perPhone("trainLearn", phone) { JsonObject() }.asJsonObject
    fun learnOf(phone: String, lesson: JsonObject) = b.learnOf(phone, lesson)
    fun learners(lessonIds: List<String>) = b.db.getAsJsonObject("trainLearn").entrySet()
        .count { (_, v) -> lessonIds.any { v.asJsonObject.has(it) } }
    fun <T> page(c: Call, all: List<T>) = all.drop((maxOf(c.qInt("page"), 1) - 1) * c.qInt("size")).take(c.qInt("size"))
    fun abs(path: String) = b.abs(path)
    fun lessonBean(phone: String, l: JsonObject) = JsonObject().apply {
        listOf("courseId", "lessonId", "name", "duration", "createTime").forEach { add(it, l.get(it)) }
        addProperty("learn", learnOf(phone, l))
        addProperty("totalNum", learners(listOf(l.get("lessonId").asString)))
        addProperty("url", b.rsa.encrypt(abs(l.get("video").asString)))
    }
    fun surplus(phone: String, p: JsonObject): Int {
        val monday = LocalDate.now().with(DayOfWeek.MONDAY).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        return p.get("weeklyLimit").asInt - objs("trainAttempts").count {
            it.get("phone").asString == phone && it.get("papersId") == p.get("papersId") && it.get("start").asLong >= monday
        }
    }

    b.route("GET", A + "course/trainPage") { c ->
        mapOf("projects" to page(c, objs("projects").filter { it.get("projectName").asString.contains(c.q("projectName")) }).map {
            mapOf("projectId" to it.get("projectId").asInt, "name" to it.get("projectName").asString, "icon" to abs(it.get("icon").asString))
        })
    }

    b.route("GET", A + "course/task") { c -> mapOf("task" to projectTask(b, b.project(c.qInt("projectId")), c.user.get("phone").asString)) }

    b.route("GET", A + "course/courses") { c ->
        val p = b.project(c.qInt("projectId"))
        val cate = c.qInt("cateId")
        val courses = objs("trainCourses").filter { it.get("projectId") == p.get("projectId") && (cate == 0 || it.get("cateId").asInt == cate) }
        mapOf("cateId" to cate, "projectImg" to p.get("img").asString.split(',').filter { it.isNotEmpty() }.joinToString(",") { abs(it) },
            "cates" to objs("trainCates").filter { it.get("projectId") == p.get("projectId") }.map { mapOf("cateId" to it.get("cateId").asInt, "name" to it.get("name").asString) },
            "courses" to page(c, courses).map { co ->
                JsonObject().apply {
                    listOf("courseId", "createTime", "price", "title").forEach { add(it, co.get(it)) }
                    addProperty("img", abs(co.get("img").asString))
                    addProperty("totalNum", learners(lessons(co.get("courseId").asInt).map { it.get("lessonId").asString }))
                }
            })
    }

    b.route("GET", A + "course/details") { c ->
        val co = course(c.qInt("courseId"))
        JsonObject().apply {
            listOf("courseId", "createTime", "description", "price", "title").forEach { add(it, co.get(it)) }
            addProperty("img", abs(co.get("img").asString))
            addProperty("totalNum", learners(lessons(co.get("courseId").asInt).map { it.get("lessonId").asString }))
        }
    }

    b.route("GET", A + "course/lessons") { c ->
        val co = course(c.qInt("courseId"))
        val all = lessons(co.get("courseId").asInt)
        mapOf("course" to mapOf("lesson" to all.size, "price" to co.get("price").asString, "title" to co.get("title").asString),
            "lessons" to page(c, all).map {
                mapOf("lessonId" to it.get("lessonId").asInt, "name" to it.get("name").asString, "url" to b.rsa.encrypt(abs(it.get("video").asString)))
            })
    }

    b.route("GET", A + "course/lessonDetail") { c ->
        val phone = c.user.get("phone").asString
        val lesson = objs("trainLessons").firstOrNull { it.get("lessonId").asInt == c.qInt("lessonId") }
            ?: lessons(course(c.qInt("courseId")).get("courseId").asInt).let { all -> all.firstOrNull { learnOf(phone, it) < it.get("duration").asLong } ?: all.first() }
        mapOf("lesson" to lessonBean(phone, lesson), "list" to lessons(lesson.get("courseId").asInt).map { lessonBean(phone, it) })
    }

    b.route("POST", A + "course/timing") { c ->
        val lesson = objs("trainLessons").firstOrNull { it.get("lessonId").asInt == c.i("lessonId") } ?: throw Fail(404, "课时不存在")
        val time = c.s("learnTime").toDoubleOrNull()?.toLong() ?: throw Fail(400, "学习时长有误")
        val phone = c.user.get("phone").asString
        // A lesson's learned time only grows: the app restarts a finished lesson from 0.
        learn(phone).addProperty(lesson.get("lessonId").asString, maxOf(learnOf(phone, lesson), time.coerceIn(0, lesson.get("duration").asLong)))
        null
    }

    b.route("GET", A + "course/records") { c ->
        val phone = c.user.get("phone").asString
        val records = learn(phone).entrySet().map { (id, time) ->
            val l = objs("trainLessons").first { it.get("lessonId").asString == id }
            val co = course(l.get("courseId").asInt)
            mapOf("courseId" to co.get("courseId").asInt, "lessonId" to l.get("lessonId").asInt, "img" to abs(co.get("img").asString),
                "title" to co.get("title").asString + " " + l.get("name").asString, "longTime" to time.asLong, "durationTime" to l.get("duration").asLong)
        }
        mapOf("records" to page(c, records))
    }

    b.route("GET", A + "course/projectCert") { c ->
        val certs = perPhone("trainCerts", c.user.get("phone").asString) { JsonArray() }.asJsonArray.map { it.asJsonObject }
        mapOf("projectCert" to certs.map {
            val p = b.project(it.get("projectId").asInt)
            mapOf("createTime" to it.get("createTime").asLong, "name" to p.get("cert").asString, "icon" to abs(p.get("icon").asString))
        })
    }

    b.route("GET", A + "papers/papersList") { c ->
        val papers = objs("trainPapers").filter { it.get("projectId").asInt == c.qInt("projectId") }
        mapOf("papers" to page(c, papers).map { mapOf("papersId" to it.get("papersId").asInt, "name" to it.get("name").asString) })
    }

    b.route("GET", A + "papers/startPage") { c ->
        val p = paper(c.qInt("papersId"))
        mapOf("surplus" to surplus(c.user.get("phone").asString, p), "papers" to JsonObject().apply {
            listOf("papersId", "name", "examDuration", "description", "setting").forEach { add(it, p.get(it)) }
        })
    }

    b.route("GET", A + "papers/start") { c ->
        val phone = c.user.get("phone").asString
        val p = paper(c.qInt("papersId"))
        if (surplus(phone, p) <= 0) throw Fail(1201, "本周考试次数达到上限！")
        val examId = UUID.randomUUID().toString()
        b.list("trainAttempts").add(b.json(mapOf("examId" to examId, "phone" to phone, "papersId" to p.get("papersId").asInt,
            "start" to System.currentTimeMillis())))
        mapOf("examId" to examId, "examDuration" to p.get("examDuration").asInt, "papers" to p.getAsJsonArray("questions").map { it.asJsonObject }.map { q ->
            mapOf("id" to q.get("id").asInt, "name" to q.get("name").asString, "type" to q.get("type").asInt,
                "options" to q.getAsJsonArray("options").map { mapOf("opt" to it.asJsonObject.get("opt").asString, "name" to it.asJsonObject.get("name").asString, "qid" to q.get("id").asInt) })
        })
    }

    b.route("POST", A + "papers/end") { c ->
        val phone = c.user.get("phone").asString
        val p = paper(c.i("papersId"))
        val attempt = objs("trainAttempts").firstOrNull {
            it.get("examId").asString == c.s("examId") && it.get("phone").asString == phone && it.get("papersId") == p.get("papersId")
        } ?: throw Fail(1202, "考试不存在")
        if (attempt.has("score")) throw Fail(1203, "试卷已提交")
        val answers = c.body.getAsJsonObject("answers") ?: JsonObject()
        val given = listOf("judges", "singles", "multis").mapNotNull { answers.getAsJsonObject(it) }.flatMap { it.entrySet() }
            .associate { (qid, v) -> qid to (if (v.isJsonArray) v.asJsonArray.map { it.asString } else listOf(v.asString)).sorted() }
        val score = p.getAsJsonArray("questions").map { it.asJsonObject }
            .filter { q -> given[q.get("id").asString] == q.getAsJsonArray("answer").map { it.asString }.sorted() }
            .sumOf { it.get("score").asInt }
        val pass = p.get("passScore").asInt
        attempt.addProperty("score", score)
        val certs = perPhone("trainCerts", phone) { JsonArray() }.asJsonArray
        if (score >= pass && certs.none { it.asJsonObject.get("projectId") == p.get("projectId") }) {
            certs.add(b.json(mapOf("projectId" to p.get("projectId").asInt, "createTime" to System.currentTimeMillis())))
        }
        mapOf("score" to score.toFloat(), "pass_score" to pass.toFloat())
    }
}

/** ProjectTask's task: the project's lessons (their duration, the time learned, the next lesson to learn), its document task
 * and the project. */
fun projectTask(b: Backend, p: JsonObject, phone: String): JsonObject {
    fun learnOf(l: JsonObject) = b.learnOf(phone, l)
    val all = b.list("trainCourses").map { it.asJsonObject }.filter { it.get("projectId") == p.get("projectId") }
        .flatMap { co -> b.list("trainLessons").map { it.asJsonObject }.filter { it.get("courseId") == co.get("courseId") } }
    val (docs, read) = docTask(b, p.get("projectId").asInt, phone)
    val doc = docs.firstOrNull { it !in read } ?: docs.firstOrNull()
    val next = all.firstOrNull { learnOf(it) < it.get("duration").asLong }
    return b.json(mapOf(
        "course" to mapOf("duration" to all.sumOf { it.get("duration").asLong },
            "learn" to all.sumOf { minOf(learnOf(it), it.get("duration").asLong) },
            "lessonId" to (next ?: all.firstOrNull())?.get("lessonId")?.asInt),
        "knowledge" to mapOf("knowledgeId" to doc?.get("knowledgeId")?.asInt, "total" to docs.size,
            "learn" to read.size, "ticketTypeId" to doc?.get("ticketTypeId")?.asInt),
        "project" to mapOf("projectId" to p.get("projectId").asInt, "name" to p.get("projectName").asString,
            "icon" to b.abs(p.get("icon").asString)))).asJsonObject
}

private fun Backend.learnOf(phone: String, lesson: JsonObject) =
    db.getAsJsonObject("trainLearn").getAsJsonObject(phone)?.get(lesson.get("lessonId").asString)?.asLong ?: 0L

private fun Backend.abs(path: String) = if (path.isEmpty()) "" else url + path

/** Whether ProjectTask opens the exam on this task: a course task whose minutes left round to 0 (some time learned and
 * under 30 s left), or a document task with every document read. */
fun examOpen(task: JsonObject): Boolean {
    val course = task.getAsJsonObject("course")
    val docs = task.getAsJsonObject("knowledge")
    val left = course.get("duration").asLong - course.get("learn").asLong
    return (course.get("learn").asLong > 0 && left < 30) || docs.get("total").asInt in 1..docs.get("learn").asInt
}
