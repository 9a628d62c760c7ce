/*
 * Robolectric tests that follow the training flow against the TestHost backend. They cover picking
 * a project from the main screen's second tab, certification tasks and the document reading that
 * unlocks the exam, and course lists with paging. They also cover course introductions, video
 * lessons with their kept progress, study records, exam choice, an exam sitting with its score,
 * and certificates. Each test logs in a test user, opens a screen with start, open or a Weex
 * NativeViewModule call, waits with TestHost.await, and checks the Intent that TestHost.nextScreen
 * returns. Several tests add or remove records in the backend's JSON store for their own duration.
 * enlisted and watch are shared flows used by more than one test.
 */
package com.telvovan.tool

import com.telvovan.row
import com.telvovan.open
import com.telvovan.tap
import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.jzvd.JZMediaManager
import cn.jzvd.JZMediaSystem
import cn.jzvd.Jzvd
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.taobao.weex.WXSDKEngine
import com.taobao.weex.WXSDKInstance
import com.telvovan.MainActivity
import com.telvovan.R
import com.telvovan.TestHost
import com.telvovan.common.util.EncryptUtil
import com.telvovan.common.widget.PlayerView
import com.telvovan.home.activity.RecruitDetailActivity
import com.telvovan.my.activity.MyEnlistActivity
import com.telvovan.order.weex.JumpActivity
import com.telvovan.tool.activity.knowledge.DocWebViewActivity
import com.telvovan.tool.activity.knowledge.KnowledgeTypeActivity
import com.telvovan.tool.activity.train.*
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class TrainJobsTest {

    /**
     * Only points at the backend; each test logs in itself, and some log in as the second user.
     */
    @Before
    fun setUp() = TestHost.pointAtBackend()

    private val b get() = TestHost.backend

    /**
     * Gives 0 while the list or its adapter is missing, so await conditions can poll early.
     */
    private fun rows(a: Activity, id: Int) = a.findViewById<RecyclerView>(id)?.adapter?.itemCount ?: 0

    private fun row(a: Activity, id: Int, i: Int) = a.findViewById<RecyclerView>(id).row(i)

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * Overload that searches the activity instead of a row view.
     */
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Logs in phone before the activity starts. The Intent names the class inside package
     * com.telvovan, and each pair is put as an Int extra.
     */
    private fun <A : Activity> start(phone: String, type: Class<A>, vararg extras: Pair<String, Int>): A {
        TestHost.loginAs(phone)
        val intent = Intent().setClassName("com.telvovan", type.name)
        extras.forEach { (k, v) -> intent.putExtra(k, v) }
        return open(type, intent)
    }

    /** The tab asks for the first 7 projects: three more projects, for the while of this test, make a second page. */
    @Test
    fun j19PickATrainingProject() {
        TestHost.loginAs("13800000001")
        // b.json builds records for projects 12 to 14. They are removed again right after the
        // await, so later tests see the usual project list.
        val more = (12..14).map { b.json(mapOf("projectId" to it, "projectName" to "项目$it", "icon" to "img/ac.png")) }
        more.forEach { b.list("projects").add(it) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Child 1 of the bottom navigation is the second tab, whose list is awaited next.
        main.findViewById<ViewGroup>(R.id.bottom_nav).getChildAt(1).performClick()
        TestHost.await { rows(main, R.id.rv_items) > 1 }
        more.forEach { b.list("projects").remove(it) }
        // 8 rows: 7 projects, then 其他 in row 7, which opens allProjectList.
        assertEquals(8, rows(main, R.id.rv_items))
        assertEquals("智能门锁安装", text(row(main, R.id.rv_items, 2), R.id.txName))
        assertEquals("其他", text(row(main, R.id.rv_items, 7), R.id.txName))
        row(main, R.id.rv_items, 1).performClick()
        val page = TestHost.nextScreen(main)
        assertEquals(JumpActivity::class.java.name, page.component!!.className)
        assertEquals("projectTrain", page.getStringExtra("name"))
        // Project rows open the projectTrain Weex page with the project id as JSON; row 1 carries
        // project 8.
        assertEquals("{\"projectId\":8}", page.getStringExtra("weexPrams"))
        row(main, R.id.rv_items, 7).performClick()
        assertEquals("allProjectList", TestHost.nextScreen(main).getStringExtra("name"))
    }

    /** 我的报名's row [i] once it shows [status], and the screen its button opens (null with no button). */
    private fun enlisted(phone: String, i: Int, status: String): Intent? {
        val mine = start(phone, MyEnlistActivity::class.java)
        TestHost.await { rows(mine, R.id.rv_enlist) > i && text(row(mine, R.id.rv_enlist, i), R.id.tv_status) == status }
        val go = row(mine, R.id.rv_enlist, i).findViewById<View>(R.id.tv_operate)
        // isShown is false when the button or one of its ancestors is not visible, which is how a
        // row without an operation gives null.
        return if (go.isShown) TestHost.nextScreen(mine.also { go.performClick() }) else null
    }

    /** From a recruitment's "去认证": the project's tasks; the exam opens once the document task's one document is read
     * (10 s of it, on the app's timer), and 我的报名 moves from 待培训 to 待考试. */
    @Test
    fun j20CertificationTasksFromARecruitmentAndTheDocumentTaskMovesAfterARead() {
        // Clears document 16 for the first user so its document task starts unread; j25 sets the
        // value to 10 itself.
        b.db.getAsJsonObject("knowledgeReads").getAsJsonObject("13800000001").remove("16")
        // Before the reading, row 1 shows 待培训 and its button opens project 9's projectTrain page.
        assertEquals("{\"projectId\":9}", enlisted("13800000001", 1, "待培训")!!.getStringExtra("weexPrams"))
        val recruit = start("13800000001", RecruitDetailActivity::class.java, "extra_recruit_id" to 3)
        TestHost.await { text(recruit, R.id.tv_company_name) == "智能门锁安装" }
        recruit.findViewById<View>(R.id.tv_certification).tap()
        // The controller is kept so this screen can be stopped and restarted after the reading;
        // the await further down then expects the document count to read 0.
        val screen = Robolectric.buildActivity(ProjectTaskActivity::class.java, TestHost.nextScreen(recruit)).setup()
        val task = screen.get()
        TestHost.await { text(task, R.id.tv_project_name) == "智能门锁安装" }
        assertEquals("点播课程任务19分钟", text(task, R.id.tv_video_total_duration))
        assertEquals(listOf("文档学习任务1课时", "1"), listOf(text(task, R.id.tv_doc_total_lesson), text(task, R.id.tv_doc_extra_lesston)))
        // With no task done, the exam button only shows a toast.
        task.findViewById<View>(R.id.tv_to_exam).tap()
        assertEquals("请先完成一项任务！", ShadowToast.getTextOfLatestToast())
        task.findViewById<View>(R.id.tv_tostudy1).tap()
        assertEquals(9, TestHost.nextScreen(task).getIntExtra("extra_project_id", 0))

        task.findViewById<View>(R.id.tv_tostudy2).tap()
        val docs = open(KnowledgeTypeActivity::class.java, TestHost.nextScreen(task))
        TestHost.await { rows(docs, R.id.rv_type) == 1 }
        assertEquals("常见门型与锁体", text(row(docs, R.id.rv_type, 0), R.id.tv_title))
        row(docs, R.id.rv_type, 0).performClick()
        val read = Robolectric.buildActivity(DocWebViewActivity::class.java, TestHost.nextScreen(docs)).setup()
        // 10.5 s covers one 10 s reading tick before the back press.
        Thread.sleep(10_500)
        TestHost.await { true }
        read.get().onBackPressed()
        // Leaving the reader stores document 16 for the user in the backend.
        TestHost.await { b.db.getAsJsonObject("knowledgeReads").getAsJsonObject("13800000001").has("16") }
        read.pause().stop().destroy()
        screen.pause().stop().restart()
        TestHost.await { text(task, R.id.tv_doc_extra_lesston) == "0" }
        task.findViewById<View>(R.id.tv_to_exam).tap()
        assertEquals(OnlineExamActivity::class.java.name, TestHost.nextScreen(task).component!!.className)
        assertEquals(9, enlisted("13800000001", 1, "待考试")!!.getIntExtra("extra_project_id", 0))
    }

    @Test
    fun j21CoursesByCategoryWithPaging() {
        val training = start("13800000001", OnlineTrainingActivity::class.java, "extra_project_id" to 9)
        TestHost.await { rows(training, R.id.rv_list) == 2 }
        assertEquals(2, rows(training, R.id.rv_type))
        assertEquals("门锁安装入门", text(row(training, R.id.rv_list, 0), R.id.tv_title))
        row(training, R.id.rv_type, 1).performClick()
        TestHost.await { rows(training, R.id.rv_list) == 1 }
        assertEquals("门锁故障排查", text(row(training, R.id.rv_list, 0), R.id.tv_title))
        val refresh = training.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refresh.autoLoadMore()
        TestHost.await { !refresh.isLoading }
        assertEquals(1, rows(training, R.id.rv_list))
        row(training, R.id.rv_list, 0).performClick()
        val course = TestHost.nextScreen(training)
        assertEquals(32, course.getIntExtra("extra_course_id", 0))
        assertEquals("0", course.getStringExtra("extra_course_price"))
        // another category, after the last one reached its end, loads its next page again
        row(training, R.id.rv_type, 0).performClick()
        TestHost.await { rows(training, R.id.rv_list) == 1 && text(row(training, R.id.rv_list, 0), R.id.tv_title) == "门锁安装入门" }
        // Snapshots the course/courses call count, so the assert proves the load-more sent exactly
        // one request.
        val asked = b.calls.count { it.endsWith("course/courses") }
        refresh.autoLoadMore()
        TestHost.await { !refresh.isLoading }
        assertEquals(asked + 1, b.calls.count { it.endsWith("course/courses") })
    }

    @Test
    fun j22CourseIntroductionFromItsHomeCardAndLessons() {
        TestHost.loginAs("13800000001")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestHost.await { rows(main, R.id.rv_project) > 0 }
        val card = row(main, R.id.rv_project, 0)
        assertEquals("智能门锁安装", text(card, R.id.tv_project_name))
        card.tap()
        val intro = open(CourseIntroductionActivity::class.java, TestHost.nextScreen(main))
        TestHost.await { text(intro, R.id.tv_desc).isNotEmpty() && rows(intro, R.id.rv_content) == 2 }
        assertEquals(text(card, R.id.tv_project_desc), text(intro, R.id.tv_title))
        assertEquals("￥19.9", text(intro, R.id.tv_price))
        assertEquals("门锁开孔、安装与调试。", text(intro, R.id.tv_desc))
        assertEquals("共有2个课时", text(intro, R.id.tv_total_number))
        assertEquals("安装锁体", text(row(intro, R.id.rv_content, 1), R.id.tv_title))
        row(intro, R.id.rv_content, 1).performClick()
        assertEquals(102, TestHost.nextScreen(intro).getIntExtra("extra_lesson_id", 0))
        intro.findViewById<View>(R.id.tv_to_study).performClick()
        assertEquals(31, TestHost.nextScreen(intro).getIntExtra("extra_course_id", 0))
    }

    /** The host's part: the media framework knows the lesson's video, the display hands the player its surface, and
     * the renderer reports the first frame; [playing] reads the screen, 35 s play, and the user goes back. */
    private fun watch(courseId: Int, lessonId: Int, name: String, playing: (VideoCourseActivity) -> Unit) {
        // Waits until encryptDocByRsa stops throwing before the video screen is built.
        TestHost.await { runCatching { EncryptUtil.encryptDocByRsa("x") }.isSuccess }
        TestHost.loginAs("13800000001")
        val screen = Robolectric.buildActivity(VideoCourseActivity::class.java, Intent().setClassName("com.telvovan", VideoCourseActivity::class.java.name)
            .putExtra("extra_course_id", courseId).putExtra("extra_lesson_id", lessonId)).setup()
        val video = screen.get()
        TestHost.await { text(video, R.id.tv_name) == name }
        val player = video.findViewById<PlayerView>(R.id.playerView)
        JZMediaManager.instance().onSurfaceTextureAvailable(SurfaceTexture(0), 1080, 600)
        // The JZMediaSystem engine holds an Android MediaPlayer that Robolectric shadows, so the
        // test can fire its info listener.
        val media = JZMediaManager.instance().jzMediaInterface as JZMediaSystem
        TestHost.await { media.mediaPlayer?.isPlaying == true }
        shadowOf(media.mediaPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0)
        // After the rendering-start info, the player view is awaited in CURRENT_STATE_PLAYING
        // before the caller's checks run.
        TestHost.await { player.currentState == Jzvd.CURRENT_STATE_PLAYING }
        playing(video)
        // Advances the main looper clock by 35 s, so the timers run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35))
        video.onBackPressed()
        TestHost.await { video.isFinishing }
        screen.pause().stop().destroy()
    }

    /** A lesson resumes where it was left and keeps the time watched; a finished one (挂架固定, from 我的学习) starts
     * again from 0, and its project's minutes left stay 0. */
    @Test
    fun j23WatchAVideoLessonAndItsProgressIsKept() {
        // Registers media info with ShadowMediaPlayer for the two lesson URLs: 600,000 ms for
        // lesson 101 and 420,000 ms for lesson 201.
        listOf(101 to 600_000, 201 to 420_000).forEach { (id, ms) ->
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(b.url + "media/lesson$id.mp4"), ShadowMediaPlayer.MediaInfo(ms, 0))
        }
        watch(31, 0, "开孔") { video ->
            assertEquals(2, rows(video, R.id.rv_course))
            assertEquals(b.url + "media/lesson101.mp4", video.findViewById<PlayerView>(R.id.playerView).jzDataSource.currentUrl)
            assertEquals("已为您自动跳转到上次播放位置", ShadowToast.getTextOfLatestToast())
            // Lesson 101 resumes at 60 s, reported here in whole seconds.
            assertEquals(60, JZMediaManager.getCurrentPosition() / 1000)
        }
        // Starting at 60 s and playing 35 s, the stored value for lesson 101 becomes 60 + 35 = 95.
        assertEquals(95, b.db.getAsJsonObject("trainLearn").getAsJsonObject("13800000001").get("101").asInt)
        // Course 41, lesson 201 is the finished lesson and starts at 0.
        watch(41, 201, "挂架固定") { assertEquals(0, JZMediaManager.getCurrentPosition() / 1000) }
        // Project 8 (电视挂装) is checked after the replay for its video minutes left.
        val task = start("13800000001", ProjectTaskActivity::class.java, "EXTRA_PROJECT_ID" to 8)
        TestHost.await { text(task, R.id.tv_project_name) == "电视挂装" }
        assertEquals("0", text(task, R.id.tv_video_extra_duration))
    }

    @Test
    fun j24MyStudyRecordsThroughTheWeexNativeViewModule() {
        TestHost.loginAs("13800000001")
        val page = open(JumpActivity::class.java, Intent().setClassName("com.telvovan", JumpActivity::class.java.name)
            .putExtra("title", "项目培训").putExtra("name", "projectTrain"))
        // The same NativeViewModule entry as the knowledge library, here with myStudy.
        WXSDKEngine.callModuleMethod(WXSDKInstance(page), "NativeViewModule", "openNativeView", "myStudy")
        val study = open(MyStudyActivity::class.java, TestHost.nextScreen(page))
        TestHost.await { rows(study, R.id.rv_study) == 2 }
        assertEquals("门锁安装入门 开孔", text(row(study, R.id.rv_study, 0), R.id.tv_title))
        // Each row joins the course name and the lesson name.
        assertEquals("挂架安装 挂架固定", text(row(study, R.id.rv_study, 1), R.id.tv_title))
        row(study, R.id.rv_study, 1).performClick()
        val video = TestHost.nextScreen(study)
        assertEquals(VideoCourseActivity::class.java.name, video.component!!.className)
        assertEquals(41, video.getIntExtra("extra_course_id", 0))
        assertEquals(201, video.getIntExtra("extra_lesson_id", 0))
    }

    /** From 我的报名's "去考试", once the project's document has been read. */
    @Test
    fun j25ChooseAnExamFromMyEnrollmentWithItsAttemptsLeftAndRules() {
        // Marks document 16 as read (10) for the first user, so row 1 shows 待考试 and its button
        // leads to the exam list.
        b.db.getAsJsonObject("knowledgeReads").getAsJsonObject("13800000001").addProperty("16", 10)
        val exams = open(OnlineExamActivity::class.java, enlisted("13800000001", 1, "待考试")!!)
        TestHost.await { rows(exams, R.id.rv_items) == 2 }
        assertEquals("门锁维修考试", text(row(exams, R.id.rv_items, 1), R.id.tv_title))
        row(exams, R.id.rv_items, 0).performClick()
        val prepare = open(ExamPrepareActivity::class.java, TestHost.nextScreen(exams))
        TestHost.await { text(prepare, R.id.tv_desc).isNotEmpty() }
        assertEquals("智能门锁认证考试", text(prepare, R.id.tv_sub_title))
        assertEquals("共3题，满分100分，60分及格。", text(prepare, R.id.tv_desc))
        prepare.findViewById<View>(R.id.tv_exam_rule).performClick()
        val rules = TestHost.nextScreen(prepare)
        // The rules screen receives 1 attempt left and a paper time of 30.
        assertEquals(1, rules.getIntExtra("extra_exam_count", 0))
        assertEquals(30L, rules.getLongExtra("extra_paper_time", 0))
        val rule = open(ExamRuleActivity::class.java, rules)
        rule.findViewById<View>(R.id.ll_start_exam).performClick()
        val exam = TestHost.nextScreen(rule)
        assertEquals(ExamingActivity::class.java.name, exam.component!!.className)
        assertEquals(1, exam.getIntExtra("extra_paper_id", 0))
    }

    /**
     * Measures and lays out the pager at 1080x1920 so its page views have sizes. It then picks the
     * child whose position label starts with 第n题 and returns that page's answer list; first throws
     * if no child matches.
     */
    private fun question(pager: ViewPager, n: Int): RecyclerView {
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 1080, 1920)
        return (0 until pager.childCount).map { pager.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_question_position).text.startsWith("第${n}题") }.findViewById(R.id.rv_answer)
    }

    @Test
    fun j26TakeAnExamAndSeeTheScore() {
        // The second user sits paper 1 from the preparation screen.
        val prepare = start("13800000002", ExamPrepareActivity::class.java, "extra_paper_id" to 1)
        TestHost.await { text(prepare, R.id.tv_desc).isNotEmpty() }
        prepare.findViewById<View>(R.id.ll_start_exam).performClick()
        val exam = open(ExamingActivity::class.java, TestHost.nextScreen(prepare))
        val pager = exam.findViewById<ViewPager>(R.id.vp_exam)
        TestHost.await { pager.adapter?.count == 3 }
        question(pager, 1).row(0).performClick()     // right: A
        question(pager, 2).row(0).performClick()     // wrong: A, the paper says B
        question(pager, 3).row(0).performClick()     // right: A and C
        // Question 3 takes two answers, rows 0 and 2, clicked one after the other.
        question(pager, 3).row(2).performClick()
        exam.findViewById<View>(R.id.tv_look_card).performClick()
        val card = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_index_list)
        // Every one of the three index cells on the answer card is selected, since each question
        // now has an answer.
        assertTrue((0 until 3).all { card.row(it).findViewById<View>(R.id.tv_index).isSelected })
        card.row(2).performClick()
        assertEquals(2, pager.currentItem)
        exam.findViewById<View>(R.id.tv_commit).performClick()
        // Submitting asks for confirmation in a dialog; its confirm button ends the exam and opens
        // the result screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        val result = open(ExamResultActivity::class.java, TestHost.nextScreen(exam))
        assertEquals("70.0分", text(result, R.id.tv_score))
        assertEquals(result.getString(R.string.tip_exam_suc), text(result, R.id.tv_txt_result))
        // The backend's last attempt for this user holds the same score, 70.
        assertEquals(70, b.list("trainAttempts").map { it.asJsonObject }.last { it.get("phone").asString == "13800000002" }.get("score").asInt)
        // After the exam, row 0 shows 待遴选 with no button, so enlisted returns null.
        assertEquals(null, enlisted("13800000002", 0, "待遴选"))
    }

    @Test
    fun j27MyCertificatesFourToAPage() {
        // a fifth certificate, for the while of this test, makes a second page
        val held = b.db.getAsJsonObject("trainCerts").getAsJsonArray("13800000001")
        val fifth = b.json(mapOf("projectId" to 9, "createTime" to 1604000000000L))
        held.add(fifth)
        val certs = start("13800000001", GainCertificationActivity::class.java)
        val pager = certs.findViewById<ViewPager>(R.id.vp_content)
        // 5 certificates at 4 per page make 2 pages. The fifth is removed once loaded, and the
        // indicator holds one child per page.
        TestHost.await { pager.adapter?.count == 2 }
        held.remove(fifth)
        assertEquals(2, certs.findViewById<ViewGroup>(R.id.ll_indicator).childCount)
        // Same measure and layout as question, so page 0's list is attached and its rows can be
        // read.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 1080, 1920)
        val first = pager.getChildAt(0).findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(4, first.adapter!!.itemCount)
        assertEquals("壁挂电视安装认证", text(first.row(0), R.id.txName))
        assertEquals("2020-09-13获取", text(first.row(0), R.id.tv_time))
    }
}
