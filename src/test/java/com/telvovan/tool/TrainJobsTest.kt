package com.telvovan.tool

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telvovan.MainActivity
import com.telvovan.R
import com.telvovan.TestHost
import com.telvovan.order.weex.JumpActivity
import com.telvovan.tool.activity.knowledge.KnowledgeTypeActivity
import com.telvovan.tool.activity.train.*
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TrainJobsTest {

    @Before
    fun setUp() = TestHost.pointAtBackend()

    private val b get() = TestHost.backend

    private fun rows(a: Activity, id: Int) = a.findViewById<RecyclerView>(id)?.adapter?.itemCount ?: 0

    private fun row(a: Activity, id: Int, i: Int): View {
        val rv = a.findViewById<RecyclerView>(id)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 5000)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun <A : Activity> open(type: Class<A>, intent: Intent): A {
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun <A : Activity> start(phone: String, type: Class<A>, vararg extras: Pair<String, Int>): A {
        TestHost.loginAs(phone)
        val intent = Intent().setClassName("com.telvovan", type.name)
        extras.forEach { (k, v) -> intent.putExtra(k, v) }
        return open(type, intent)
    }

    @Test
    fun j19PickATrainingProject() {
        TestHost.loginAs("13800000001")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<ViewGroup>(R.id.bottom_nav).getChildAt(1).performClick()
        TestHost.await { rows(main, R.id.rv_items) == 6 }
        assertEquals("净水器", text(row(main, R.id.rv_items, 2), R.id.txName))
        assertEquals("其他", text(row(main, R.id.rv_items, 5), R.id.txName))
        row(main, R.id.rv_items, 1).performClick()
        val page = TestHost.nextScreen(main)
        assertEquals(JumpActivity::class.java.name, page.component!!.className)
        assertEquals("projectTrain", page.getStringExtra("name"))
        assertEquals("{\"projectId\":2}", page.getStringExtra("weexPrams"))
        row(main, R.id.rv_items, 5).performClick()
        assertEquals("allProjectList", TestHost.nextScreen(main).getStringExtra("name"))
    }

    @Test
    fun j20CertificationTasksAndTheFinishATaskFirstCheck() {
        val task = start("13800000001", ProjectTaskActivity::class.java, "EXTRA_PROJECT_ID" to 1)
        TestHost.await { text(task, R.id.tv_project_name) == "智能门锁" }
        assertEquals("点播课程任务19分钟", text(task, R.id.tv_video_total_duration))
        assertEquals("0", text(task, R.id.tv_doc_extra_lesston))
        task.findViewById<View>(R.id.tv_tostudy1).performClick()
        assertEquals(1, TestHost.nextScreen(task).getIntExtra("extra_project_id", 0))
        task.findViewById<View>(R.id.tv_tostudy2).performClick()
        assertEquals(KnowledgeTypeActivity::class.java.name, TestHost.nextScreen(task).component!!.className)
        task.findViewById<View>(R.id.tv_to_exam).performClick()
        assertEquals(OnlineExamActivity::class.java.name, TestHost.nextScreen(task).component!!.className)

        val fresh = start("13800000002", ProjectTaskActivity::class.java, "EXTRA_PROJECT_ID" to 1)
        TestHost.await { text(fresh, R.id.tv_doc_extra_lesston) == "2" }
        fresh.findViewById<View>(R.id.tv_to_exam).performClick()
        assertEquals("请先完成一项任务！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun j21CoursesByCategoryWithPaging() {
        val training = start("13800000001", OnlineTrainingActivity::class.java, "extra_project_id" to 1)
        TestHost.await { rows(training, R.id.rv_list) == 2 }
        assertEquals(2, rows(training, R.id.rv_type))
        assertEquals("门锁安装入门", text(row(training, R.id.rv_list, 0), R.id.tv_title))
        row(training, R.id.rv_type, 1).performClick()
        TestHost.await { rows(training, R.id.rv_list) == 1 }
        assertEquals("门锁故障排查", text(row(training, R.id.rv_list, 0), R.id.tv_title))
        row(training, R.id.rv_list, 0).performClick()
        val course = TestHost.nextScreen(training)
        assertEquals(32, course.getIntExtra("extra_course_id", 0))
        assertEquals("0", course.getStringExtra("extra_course_price"))
    }

    @Test
    fun j22CourseIntroductionAndLessons() {
        TestHost.loginAs("13800000001")
        val intent = Intent().setClassName("com.telvovan", CourseIntroductionActivity::class.java.name)
            .putExtra("extra_course_id", 31).putExtra("extra_course_price", "19.9")
        val intro = open(CourseIntroductionActivity::class.java, intent)
        TestHost.await { text(intro, R.id.tv_desc).isNotEmpty() && rows(intro, R.id.rv_content) == 2 }
        assertEquals("￥19.9", text(intro, R.id.tv_price))
        assertEquals("门锁开孔、安装与调试。", text(intro, R.id.tv_desc))
        assertEquals("共有2个课时", text(intro, R.id.tv_total_number))
        assertEquals("安装锁体", text(row(intro, R.id.rv_content, 1), R.id.tv_title))
        row(intro, R.id.rv_content, 1).performClick()
        assertEquals(102, TestHost.nextScreen(intro).getIntExtra("extra_lesson_id", 0))
        intro.findViewById<View>(R.id.tv_to_study).performClick()
        assertEquals(31, TestHost.nextScreen(intro).getIntExtra("extra_course_id", 0))
    }
}
