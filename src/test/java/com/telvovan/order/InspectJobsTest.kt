/*
 * Robolectric tests that drive the inspection task list, search and detail screens against the
 * test backend and then check both the views and the stored "inspectTasks" records. Helpers read a
 * task record by checkId on every call and open a detail screen only once it shows that record's
 * organName, so assertions see loaded data. The tests move tasks through their states: accepting,
 * checking in, starting and recording results. Each checks the numeric progress the backend
 * stored, and usually the order id passed to the next screen. Location fixes go in through the
 * listeners TestHost has collected, and gallery picks are answered with a file the test writes.
 */
package com.telvovan.order

import com.telvovan.row
import com.telvovan.open
import com.telvovan.tap
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.telvovan.R
import com.telvovan.TestHost
import com.telvovan.order.inspect.activity.InspectOrderActivity
import com.telvovan.order.inspect.activity.InspectOrderDetailActivity
import com.telvovan.order.inspect.activity.InspectOrderSearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.storage
import java.io.File

/**
 * The Robolectric runner runs the activities on the JVM and provides the shadows used below for
 * toasts, dialogs, started activities and results.
 */
@RunWith(RobolectricTestRunner::class)
class InspectJobsTest {

    /**
     * Runs before each test, so every test starts pointed at the backend, logged in as the same
     * account, with storage and coarse-location permissions granted.
     */
    @Before
    fun setUp() {
        TestHost.pointAtBackend()
        TestHost.loginAs("13800000001")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /**
     * Re-reads the backend list on each call, so it sees updates the app made; first throws
     * NoSuchElementException when no task has that checkId.
     */
    private fun task(id: Int) = TestHost.backend.list("inspectTasks").map { it.asJsonObject }.first { it["checkId"].asInt == id }
    private fun progress(id: Int) = task(id)["progress"].asInt
    private fun Activity.v(id: Int): View = findViewById(id)
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Waits until the intro company name equals the record's organName, so a returned screen has
     * finished loading that task.
     */
    private fun detail(id: Int): InspectOrderDetailActivity {
        val a = Robolectric.buildActivity(InspectOrderDetailActivity::class.java, Intent().putExtra("EXTRA_ORDER_ID", id)).setup().get()
        TestHost.await { a.text(R.id.tv_intro_company_name) == task(id)["organName"].asString }
        return a
    }

    @Test
    fun j46TasksByStateWithPaging() {
        // Tab 0 must show its first row with the expected state label; tab 2 is then loaded, paged
        // and left offline before the first row of tab 0 is opened.
        val a = Robolectric.buildActivity(InspectOrderActivity::class.java).setup().get()
        val pager = a.findViewById<ViewPager>(R.id.vp_content)
        // A fragment's view is null until the pager has created it, hence the null-safe chains
        // below.
        fun tab(i: Int) = (pager.adapter as FragmentPagerAdapter).getItem(i).view
        fun list(i: Int) = tab(i)?.findViewById<RecyclerView>(R.id.rv_order)
        // A missing list counts as 0 rows, so the wait keeps polling until tab 0 exists and has
        // data.
        TestHost.await { (list(0)?.adapter?.itemCount ?: 0) > 0 }
        assertEquals("准备就绪", list(0)!!.row(0).findViewById<TextView>(R.id.tv_state).text)
        pager.currentItem = 2
        // Exactly 10 rows is a full first page; more than 10 later proves a second page was
        // appended.
        TestHost.await { list(2)?.adapter?.itemCount == 10 }
        // a load-more that fails on the network shows the error, whose retry asks for that page again
        val more = tab(2)!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        // The reload view is looked up inside the wait because it only appears once the failed
        // load shows its error.
        TestHost.offline { more.autoLoadMore(); TestHost.await { tab(2)!!.findViewById<View>(R.id.tv_reload)?.isShown == true } }
        tab(2)!!.findViewById<View>(R.id.tv_reload).tap()
        TestHost.await { list(2)!!.adapter!!.itemCount > 10 }
        list(0)!!.row(0).performClick()
        // Tab 0's first row is task 501, and the click passes that id to the next screen.
        assertEquals(501, TestHost.nextScreen(a).getIntExtra("EXTRA_ORDER_ID", 0))
    }

    @Test
    fun j47SearchByTaskNumberAndRefusesAnEmptySearch() {
        val tasks = Robolectric.buildActivity(InspectOrderActivity::class.java).setup().get()
        // The right title action opens the search screen, which is then built from the intent it
        // started.
        tasks.v(R.id.tv_right).tap()
        val a = open(InspectOrderSearchActivity::class.java, TestHost.nextScreen(tasks))
        val box = a.findViewById<EditText>(R.id.et_search)
        // Sending the keyboard's search action with an empty box must be refused with a toast.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请输入搜索内容"))
        // Picks the search condition at row 1 before typing.
        a.findViewById<RecyclerView>(R.id.rv_condition).row(1).performClick()
        val rows = a.findViewById<RecyclerView>(R.id.rv_order)
        val layout = a.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        box.setText("XJ20250")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        TestHost.await { rows.adapter!!.itemCount == 10 }
        layout.autoLoadMore()
        TestHost.await { rows.adapter!!.itemCount > 10 }
        // a new search from the box starts again at its first page; a refresh ends when its answer is shown
        box.setText("XJ20250507")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // A single row after more than 10 shows that the earlier pages were replaced, not added
        // to.
        TestHost.await { rows.adapter!!.itemCount == 1 }
        assertEquals("城南学校", rows.row(0).findViewById<TextView>(R.id.tv_company).text)
        layout.autoRefresh()
        // The test holds only if the refresh ends, since await keeps polling until isRefreshing is
        // false.
        TestHost.await { !layout.isRefreshing }
    }

    @Test
    fun j48DetailPanelsFollowTheProgress() {
        // Task 507 is finished: the result panel shows 3 items, 1 of them abnormal, and its check
        // number.
        val done = detail(507)
        assertEquals(View.VISIBLE, done.v(R.id.fl_inspect_result_time).visibility)
        assertEquals("3", done.text(R.id.tv_result_detail_total))
        assertEquals("1", done.text(R.id.tv_result_detail_exception))
        assertEquals("巡检单号：XJ20250507", done.text(R.id.tv_intro_check_num))
        // Task 501 shows the visit time row but no take button.
        val open = detail(501)
        assertEquals(View.VISIBLE, open.v(R.id.rl_time).visibility)
        assertEquals(View.GONE, open.v(R.id.tv_take_task).visibility)
    }

    @Test
    fun j49AcceptWithAVisitTimeAfterBeingAskedForOne() {
        val a = detail(502)
        // Taking the task before a time is chosen only shows a dialog.
        a.v(R.id.tv_take_task).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        a.v(R.id.rl_time).performClick()
        // The time picker is a dialog fragment tagged "all" and is added asynchronously, so its
        // lookup waits.
        TestHost.await { a.supportFragmentManager.findFragmentByTag("all") != null }
        (a.supportFragmentManager.findFragmentByTag("all") as DialogFragment).dialog!!.findViewById<View>(R.id.tv_sure).performClick()
        a.v(R.id.tv_take_task).performClick()
        // Once a time is confirmed, a second take sets progress 3 and a visit time above zero.
        TestHost.await { progress(502) == 3 }
        assertTrue(task(502)["visitTime"].asLong > 0)
        TestHost.await { ShadowToast.getTextOfLatestToast() == "任务接受成功!" }
    }

    @Test
    fun j50CheckInWithTheLocation() {
        // a screen left with back before check-in stops its clock
        val left = Robolectric.buildActivity(InspectOrderDetailActivity::class.java, Intent().putExtra("EXTRA_ORDER_ID", 503)).setup()
        val clock = left.get().findViewById<TextView>(R.id.tv_check_in_timer)
        // Non-empty clock text shows the check-in timer is running before the screen is destroyed.
        TestHost.await { clock.text.isNotEmpty() }
        left.pause().stop().destroy()
        clock.text = ""
        // After clearing the text, more than a second passes and await runs once; the text must
        // stay empty, so no tick wrote to it after destroy.
        Thread.sleep(1500)
        TestHost.await { true }
        assertEquals("", clock.text.toString())
        val a = detail(503)
        // A failed fix with error code 12 is sent to the newest listener; the address row shows
        // its error text plus the relocate prompt.
        TestHost.locationListeners().last().onLocationChanged(AMapLocation("gps").apply { errorCode = 12; errorInfo = "定位失败" })
        TestHost.await { a.text(R.id.tv_check_loc_address) == "定位失败 去重新定位" }
        // Tapping the address asks for a new location, seen as one more registered listener.
        val asked = TestHost.locationListeners().size
        a.v(R.id.tv_check_loc_address).tap()
        TestHost.await { TestHost.locationListeners().size > asked }
        val fix = AMapLocation("gps").apply { latitude = 39.9087; longitude = 116.4605; errorCode = 0; address = "建国路3号" }
        TestHost.locationListeners().last().onLocationChanged(fix)
        assertEquals("建国路3号 去重新定位", a.text(R.id.tv_check_loc_address))
        // The start button stays hidden until check-in is done.
        assertFalse(a.v(R.id.tv_start_check_in).isShown)
        // Check-in sets progress 8 and saves the fix's address and latitude; 39.9087 is stored as
        // the string "39.9087".
        a.v(R.id.ll_to_check_in).tap()
        TestHost.await { progress(503) == 8 }
        assertEquals("建国路3号", task(503)["address"].asString)
        assertEquals("39.9087", task(503)["latitude"].asString)
        assertEquals(503, TestHost.nextScreen(a).getIntExtra("EXTRA_ORDER_ID", 0))
    }

    @Test
    fun j51StartExecuting() {
        // Task 504: starting gives the success toast, progress 4 and a next screen for the same
        // id.
        val a = detail(504)
        a.v(R.id.tv_start_check_in).tap()
        TestHost.await { ShadowToast.getTextOfLatestToast() == "操作成功！" }
        assertEquals(4, progress(504))
        assertEquals(504, TestHost.nextScreen(a).getIntExtra("EXTRA_ORDER_ID", 0))
    }

    /** The user picks a picture in the gallery: the device answers the pick with a file the test wrote. */
    private fun pick(a: AppCompatActivity, add: View): ByteArray {
        // The add view opens the photo dialog tagged "take_photo_dialog", whose album option asks
        // the system for content.
        add.performClick()
        TestHost.await { a.supportFragmentManager.findFragmentByTag("take_photo_dialog") != null }
        (a.supportFragmentManager.findFragmentByTag("take_photo_dialog") as DialogFragment).view!!.findViewById<View>(R.id.tv_album).performClick()
        // Drains the started-for-result queue until the GET_CONTENT request; if the queue runs dry
        // first, the sequence ends and first throws.
        val asked = generateSequence { shadowOf(a).nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_GET_CONTENT }
        // nanoTime makes each picture's bytes unique, so a later match shows this pick's file was
        // uploaded and not an older one.
        val bytes = "picture ${System.nanoTime()}".toByteArray()
        val file = File(a.cacheDir, "extinguisher.jpg").apply { writeBytes(bytes) }
        // Answers that request with RESULT_OK and a file Uri, as the gallery would.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        return bytes
    }

    @Test
    fun j52RecordResultsWithAPhotoAndFinish() {
        // Task 505: its first item starts as qualified with no rectification; both choices are
        // flipped, a photo is added and a suggestion is typed.
        val a = detail(505)
        val cates = a.findViewById<RecyclerView>(R.id.rv_inspect_content)
        // Looked up again on each use because rows can be rebound when the picture list changes.
        fun item() = cates.row(0).findViewById<RecyclerView>(R.id.rv_inspect_cate).row(0)
        fun checked(id: Int) = item().findViewById<RadioButton>(id).isChecked
        assertTrue(checked(R.id.rb_edit_qualify_yes) && checked(R.id.rb_edit_change_no))
        item().findViewById<View>(R.id.rb_edit_qualify_no).performClick()
        item().findViewById<View>(R.id.rb_edit_change_yes).performClick()
        val photo = pick(a, item().findViewById<RecyclerView>(R.id.rv_edit_check_pic).row(0).findViewById(R.id.iv_image))
        // The picture list growing from 1 to 2 items shows the pick arrived.
        TestHost.await { item().findViewById<RecyclerView>(R.id.rv_edit_check_pic).adapter!!.itemCount == 2 }
        // The flipped radio choices must survive the rebinding the photo caused.
        assertTrue(checked(R.id.rb_edit_qualify_no) && checked(R.id.rb_edit_change_yes))
        item().findViewById<EditText>(R.id.et_edit_suggest).setText("更换灭火器")
        a.v(R.id.tv_finish_task).performClick()
        // Finishing sets progress 6 and stores the item as qualified 0, rectification 1, with the
        // suggestion.
        TestHost.await { progress(505) == 6 }
        val result = task(505)["details"].asJsonArray[0].asJsonObject["content"].asJsonArray[0] as JsonObject
        assertEquals(0, result["qualified"].asInt)
        assertEquals(1, result["rectification"].asInt)
        assertEquals("更换灭火器", result["suggest"].asString)
        // The image URL minus its host prefix is the storage key, and the stored bytes must be the
        // picked ones; the result JSON is the failure message.
        assertEquals(result.toString(), String(photo), storage.files[result["img"].asString.removePrefix("https://image.example/")]?.let { String(it) })
        val done = open(InspectOrderDetailActivity::class.java, TestHost.nextScreen(a))
        TestHost.await { done.text(R.id.tv_result_time_end).isNotEmpty() }
        // take(10) compares only the date part of the start time.
        assertEquals("2025-07-07", done.text(R.id.tv_result_time_start).take(10))
    }
}
