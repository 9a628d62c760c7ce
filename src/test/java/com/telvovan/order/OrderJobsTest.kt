/*
 * Robolectric tests for project work orders ("projectTickets") covering the hall tab on the main
 * screen, the order list opened through a Weex module, search, and the detail screen through take,
 * arrive, finish, extra material, return and hang-up. Each test checks the views and the ticket
 * records the backend holds, and some also count requests in the backend's call log. The detail
 * helper opens a ticket and waits until the company name matches its record. The pick helper
 * answers a gallery request with a file written by the test. The stored helper turns an uploaded
 * image URL back into that file's contents, so photo tests compare bytes end to end.
 */
package com.telvovan.order

import com.telvovan.row
import com.telvovan.open
import com.telvovan.tap
import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.taobao.weex.WXSDKEngine
import com.taobao.weex.WXSDKInstance
import com.telvovan.MainActivity
import com.telvovan.R
import com.telvovan.TestHost
import com.telvovan.common.activity.web.SecurityH5Activity
import com.telvovan.order.inspect.activity.InspectOrderActivity
import com.telvovan.order.project.activity.OrderSearchActivity
import com.telvovan.order.project.activity.ProjectOrderActivity
import com.telvovan.order.project.activity.RetreatOrderActivity
import com.telvovan.order.project.activity.detail.HistoryOrderActivity
import org.junit.Assert.assertEquals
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
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class OrderJobsTest {
    /**
     * The logged-in account, also used to count the hall's waiting tickets by their phone field.
     */
    private val me = "13800000001"

    /**
     * Before each test: points at the backend, logs in as me and grants storage and
     * coarse-location permissions.
     */
    @Before
    fun setUp() {
        TestHost.pointAtBackend()
        TestHost.loginAs(me)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /**
     * Reads the backend's list anew on each call; first throws when no ticket has the id.
     */
    private fun ticket(id: Int) = TestHost.backend.list("projectTickets").map { it.asJsonObject }.first { it.get("ticketId").asInt == id }
    /**
     * A property absent from the record gives "" instead of null.
     */
    private fun field(id: Int, name: String) = ticket(id).get(name)?.asString ?: ""
    private fun Activity.v(id: Int): View = findViewById(id)
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Waits until the company view equals the record's company, so the returned screen has
     * finished loading.
     */
    private fun detail(id: Int): HistoryOrderActivity {
        val a = Robolectric.buildActivity(HistoryOrderActivity::class.java, Intent().putExtra("extra_order_id", id)).setup().get()
        TestHost.await { a.text(R.id.tv_company) == field(id, "company") }
        return a
    }

    /** The user picks a picture in the gallery: the device answers the pick with a file the test wrote. */
    private fun pick(a: AppCompatActivity, add: View, name: String): ByteArray {
        add.performClick()
        TestHost.await { a.supportFragmentManager.findFragmentByTag("take_photo_dialog") != null }
        (a.supportFragmentManager.findFragmentByTag("take_photo_dialog") as DialogFragment).view!!.findViewById<View>(R.id.tv_album).performClick()
        // Drains the started-for-result queue up to the GET_CONTENT request; first throws if none
        // was started.
        val asked = generateSequence { shadowOf(a).nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_GET_CONTENT }
        val bytes = "picture $name ${System.nanoTime()}".toByteArray()
        val file = File(a.cacheDir, name).apply { writeBytes(bytes) }
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        return bytes
    }

    /** The stored file behind an image URL the app sent. */
    private fun stored(url: String) = storage.files[url.removePrefix("https://image.example/")]?.let { String(it) }

    @Test
    fun j34HallShowsCountsAndWaitingOrderAndOpensItsRows() {
        // Bottom nav child 2 is the hall; it is ready once its client name equals ticket 101's
        // company.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<ViewGroup>(R.id.bottom_nav).getChildAt(2).performClick()
        TestHost.await { main.findViewById<TextView?>(R.id.tv_client_name)?.text == field(101, "company") }
        // The waiting label must count exactly the tickets that belong to me and are WAIT_TAKE.
        val waiting = TestHost.backend.list("projectTickets").count { it.asJsonObject.let { t -> t["phone"].asString == me && t["orderStatus"].asString == "WAIT_TAKE" } }
        assertEquals("${waiting}条待接", main.text(R.id.tv_my_order_count))
        assertEquals(View.VISIBLE, main.v(R.id.ll_countdown_time).visibility)
        // coming back to the tab reloads the hall; its countdown runs once a second, and at zero the hall is loaded again
        val clock = shadowOf(Looper.getMainLooper())
        // Parses the H:M:S countdown into seconds, e.g. "00:01:05" gives 65.
        fun shown() = main.text(R.id.tv_count_down).split(":").map { it.toLong() }.let { it[0] * 3600 + it[1] * 60 + it[2] }
        fun halls() = TestHost.backend.calls.count { it == "GET nretail/engineer/app/v3/ticket/hall" }
        var loads = halls()
        val dispatched = ticket(101)["dispatchTime"].asLong
        // Moving dispatchTime back by (shown − 30) s makes the reloaded countdown read about 30 s;
        // with 600 shown, 570000 ms are taken off.
        ticket(101).addProperty("dispatchTime", dispatched - (shown() - 30) * 1000)
        // Leaving for tab 0 and coming back must request the hall again.
        main.findViewById<ViewGroup>(R.id.bottom_nav).getChildAt(0).performClick()
        main.findViewById<ViewGroup>(R.id.bottom_nav).getChildAt(2).performClick()
        TestHost.await { halls() > loads && shown() <= 30 }
        val back = shown()
        clock.idleFor(Duration.ofSeconds(10))
        // After 10 s the countdown has dropped by 9 or 10, allowing for where the tick fell.
        assertTrue(shown() in back - 10..back - 9)
        loads = halls()
        // Now back − 5 s have passed in all, so about 5 s remain and no reload may have happened
        // yet.
        clock.idleFor(Duration.ofSeconds(back - 15))
        assertEquals(loads, halls())
        // Ten more seconds pass zero, which must load the hall again and show the all-tasks entry.
        clock.idleFor(Duration.ofSeconds(10))
        TestHost.await { halls() > loads && main.v(R.id.tv_all_tasks).isShown }
        // Restores ticket 101's real dispatch time.
        ticket(101).addProperty("dispatchTime", dispatched)
        // Both entries must start the inspection list.
        for (entry in listOf(R.id.tv_all_tasks, R.id.rl_inspect_list)) {
            main.v(entry).tap()
            assertEquals(InspectOrderActivity::class.java.name, TestHost.nextScreen(main).component!!.className)
        }
        main.v(R.id.ll_task).tap()
        // The task card's count and name must match the waiting tab of the inspection list it
        // opens.
        val pager = open(InspectOrderActivity::class.java, TestHost.nextScreen(main)).findViewById<ViewPager>(R.id.vp_content)
        fun waiting() = (pager.adapter as FragmentPagerAdapter).getItem(0).view?.findViewById<RecyclerView>(R.id.rv_order)
        TestHost.await { (waiting()?.adapter?.itemCount ?: 0) > 0 }
        assertEquals("${waiting()!!.adapter!!.itemCount}条任务", main.text(R.id.tv_my_task_count))
        assertEquals(main.text(R.id.tv_task_name), waiting()!!.row(0).findViewById<TextView>(R.id.tv_company).text.toString())
        main.v(R.id.rl_recruit_list).performClick()
        // The recruit entry opens a web page whose link carries the list route and a token.
        assertTrue(TestHost.nextScreen(main).getStringExtra("link_url")!!.contains("#/securityList?token="))
    }

    /** The project order screen as a Weex page opens it. */
    private fun projectOrders(): ProjectOrderActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Asks the native view module to open "projectOrder", as a Weex page would, then builds
        // the screen that call started.
        WXSDKEngine.callModuleMethod(WXSDKInstance(main), "NativeViewModule", "openNativeView", "projectOrder")
        return Robolectric.buildActivity(ProjectOrderActivity::class.java, TestHost.nextScreen(main)).setup().get()
    }

    @Test
    fun j37ProjectOrdersByProgressWithPaging() {
        // Same paging checks as the inspection list: first page of 10, an offline load-more with a
        // retry, then a row click.
        val orders = projectOrders()
        val pager = orders.findViewById<ViewPager>(R.id.vp_content)
        fun list(i: Int) = (pager.adapter as FragmentPagerAdapter).getItem(i).view?.findViewById<RecyclerView>(R.id.rv_order)
        TestHost.await { (list(0)?.adapter?.itemCount ?: 0) > 0 }
        assertEquals("待接单", list(0)!!.row(0).findViewById<TextView>(R.id.tv_state).text)
        pager.currentItem = 2
        TestHost.await { list(2)?.adapter?.itemCount == 10 }
        // a load-more that fails on the network shows the error, whose retry asks for that page again
        val tab = (pager.adapter as FragmentPagerAdapter).getItem(2).view!!
        TestHost.offline { tab.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoLoadMore(); TestHost.await { tab.findViewById<View>(R.id.tv_reload)?.isShown == true } }
        tab.findViewById<View>(R.id.tv_reload).tap()
        TestHost.await { list(2)!!.adapter!!.itemCount > 10 }
        list(0)!!.row(0).performClick()
        // The clicked row from tab 0 must be a WAIT_TAKE ticket, matching the label of that tab.
        assertEquals("WAIT_TAKE", field(TestHost.nextScreen(orders).getIntExtra("extra_order_id", 0), "orderStatus"))
    }

    @Test
    fun j38SearchByCompanyAndRefusesAnEmptySearch() {
        val orders = projectOrders()
        orders.v(R.id.tv_right).tap()
        val a = open(OrderSearchActivity::class.java, TestHost.nextScreen(orders))
        val box = a.findViewById<EditText>(R.id.et_search)
        // An empty search from the keyboard action is refused with a toast.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请输入搜索内容"))
        // Picks the search condition at row 2 before typing.
        a.findViewById<RecyclerView>(R.id.rv_condition).row(2).performClick()
        val rows = a.findViewById<RecyclerView>(R.id.rv_order)
        // a new search after more pages were loaded starts again at its first page
        box.setText("店")
        // Here the search runs from the typed text once main-looper time passes, with no keyboard
        // action; 1.5 s is advanced before waiting for rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        TestHost.await { rows.adapter!!.itemCount == 10 }
        a.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoLoadMore()
        TestHost.await { rows.adapter!!.itemCount > 10 }
        box.setText("华联")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        // Three rows after more than 10 shows that the new search replaced the earlier pages.
        TestHost.await { rows.adapter!!.itemCount == 3 }
        assertTrue(rows.row(0).findViewById<TextView>(R.id.tv_company_detail).text.contains("华联"))
        // the date is picked, not typed: taking the picker's day (today, when order 107 was made) searches it
        ticket(107).addProperty("createTime", System.currentTimeMillis())
        // Condition row 3 opens the date picker; confirming puts the chosen day into the box as
        // yyyy-MM-dd.
        a.findViewById<RecyclerView>(R.id.rv_condition).row(3).performClick()
        TestHost.await { a.supportFragmentManager.findFragmentByTag("all") != null }
        (a.supportFragmentManager.findFragmentByTag("all") as DialogFragment).dialog!!.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals(SimpleDateFormat("yyyy-MM-dd").format(Date()), box.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        TestHost.await { rows.adapter!!.itemCount > 0 }
        // The rows must name only ticket 107's company, so exactly one ticket matches that day.
        assertEquals(listOf(field(107, "company")), (0 until rows.adapter!!.itemCount).map { rows.row(it).findViewById<TextView>(R.id.tv_company_detail).text.toString() })
    }

    @Test
    fun j39DetailShowsTheTakeGroupAndItsHelpersWork() {
        // Ticket 101 is still waiting to be taken: the take group shows and the arrive button is
        // hidden.
        val a = detail(101)
        assertEquals(View.VISIBLE, a.v(R.id.ll_take_order).visibility)
        assertEquals(View.GONE, a.v(R.id.tv_arrived).visibility)
        assertTrue(a.text(R.id.tv_order_state).contains("待接单"))
        a.v(R.id.tv_copy).performClick()
        val clip = a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("GD20250601001", clip.primaryClip!!.getItemAt(0).text)
        a.v(R.id.tv_phone).performClick()
        // Drains started activities until the ACTION_VIEW one and checks that it dials the
        // ticket's phone.
        assertEquals("tel:13900000101", generateSequence { shadowOf(a).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }.dataString)
        a.v(R.id.tv_preview_sop).performClick()
        assertEquals("SOP详情", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title).text)
        a.v(R.id.tv_preview_order).performClick()
        // Previewing the order must write a PDF named after the ticket id into the cache dir,
        // holding its order number.
        val pdf = File(a.cacheDir, "101.pdf")
        TestHost.await { pdf.exists() }
        assertTrue(pdf.readText().startsWith("%PDF") && pdf.readText().contains("GD20250601001"))
        val done = detail(202)
        assertEquals("工单编号：GD20250502202", done.text(R.id.tv_order_number))
        // Each field of ticket 202 must have a value after its label colon and no 1970 year, which
        // a zero timestamp would format to.
        listOf(R.id.tv_username, R.id.tv_phone, R.id.tv_address, R.id.tv_visit_time, R.id.tv_request_time, R.id.tv_error_desc, R.id.tv_receipt)
            .map { done.text(it) }.forEach { assertTrue(it, it.isNotEmpty() && !it.endsWith("：") && "1970" !in it) }
    }

    @Test
    fun j40TakeWithAVisitTime() {
        // the screen turns while the time picker is open: the picker, rebuilt without its settings, closes
        val turned = Robolectric.buildActivity(HistoryOrderActivity::class.java, Intent().putExtra("extra_order_id", 102)).setup()
        TestHost.await { turned.get().text(R.id.tv_company) == field(102, "company") }
        // The time picker is opened, then the activity is recreated while it is showing.
        turned.get().v(R.id.rl_time).tap()
        TestHost.await { turned.get().supportFragmentManager.findFragmentByTag("all") != null }
        turned.recreate()
        // After recreation, no fragment tagged "all" may remain.
        TestHost.await { turned.get().supportFragmentManager.findFragmentByTag("all") == null }
        // The turned screen is closed before a fresh detail of ticket 102 is opened.
        turned.pause().stop().destroy()
        val a = detail(102)
        // Call log size before the taps, so only this screen's take requests are counted.
        val before = TestHost.backend.calls.size
        a.v(R.id.tv_take_order).tap()
        // Taking without a visit time gives a toast asking for one.
        assertEquals("请预约您要上门的时间", ShadowToast.getTextOfLatestToast())
        a.v(R.id.rl_time).tap()
        TestHost.await { a.supportFragmentManager.findFragmentByTag("all") != null }
        (a.supportFragmentManager.findFragmentByTag("all") as DialogFragment).dialog!!.findViewById<View>(R.id.tv_sure).performClick()
        a.v(R.id.tv_take_order).tap()
        // With a confirmed time the status becomes WAIT_ARRIVE and a booked time above zero is
        // stored.
        TestHost.await { field(102, "orderStatus") == "WAIT_ARRIVE" }
        assertEquals(102, TestHost.nextScreen(a).getIntExtra("extra_order_id", 0))
        assertTrue(ticket(102)["bespeakTime"].asLong > 0)
        // Exactly one take request: the refused first tap sent none.
        assertEquals(1, TestHost.backend.calls.drop(before).count { it == "POST nretail/engineer/app/v3/ticket/taking" })
    }

    @Test
    fun j41ArriveWithAPhotoAndTheLocation() {
        val a = detail(103)
        // This fix goes to the newest listener and supplies the arrival coordinates.
        val fix = AMapLocation("gps").apply { latitude = 39.9650; longitude = 116.3430; errorCode = 0; address = "北三环西路" }
        TestHost.locationListeners().last().onLocationChanged(fix)
        val photo = pick(a, a.v(R.id.fl_photo), "arrive.jpg")
        // The photo preview becomes visible once the pick is loaded.
        TestHost.await { a.v(R.id.rl_show_img).visibility == View.VISIBLE }
        a.v(R.id.tv_arrived).performClick()
        TestHost.await { field(103, "orderStatus") == "SERVING" }
        assertEquals(String(photo), stored(field(103, "arriveImg")))
        // The fix's 39.9650 is stored as "39.965".
        assertEquals("39.965", field(103, "latitude"))
        assertEquals(103, TestHost.nextScreen(a).getIntExtra("extra_order_id", 0))
    }

    @Test
    fun j42FinishWithNotesPhotosAndTheReceipt() {
        val a = detail(104)
        // A work photo goes into the handler list, counted as "1/20".
        val work = pick(a, a.findViewById<RecyclerView>(R.id.rv_handler_pic).row(0).findViewById(R.id.iv_image), "work.jpg")
        TestHost.await { a.text(R.id.tv_img_count) == "1/20" }
        val receipt = pick(a, a.v(R.id.iv_service_pic), "receipt.jpg")
        // The delete icon on the receipt shows that the receipt image is set.
        TestHost.await { a.v(R.id.iv_server_del).visibility == View.VISIBLE }
        a.findViewById<EditText>(R.id.et_cause).setText("更换交换机并测试网络")
        a.v(R.id.tv_finish).performClick()
        // Finishing closes the screen; the ticket is then WAIT_CONFIRM with both photos stored
        // under their fields.
        TestHost.await { a.isFinishing }
        assertEquals("WAIT_CONFIRM", field(104, "orderStatus"))
        assertEquals(String(work), stored(field(104, "repairImg")))
        assertEquals(String(receipt), stored(field(104, "consumerSignFileId")))
    }

    @Test
    fun j43SubmitExtraInformationAfterAFailedAudit() {
        // Ticket 105 takes an extra photo and text, then the commit closes the screen and returns
        // it to WAIT_CONFIRM.
        val a = detail(105)
        val extra = pick(a, a.findViewById<RecyclerView>(R.id.rv_extra_pic).row(0).findViewById(R.id.iv_image), "plate.jpg")
        TestHost.await { a.text(R.id.tv_extra_img_count) == "1/20" }
        a.findViewById<EditText>(R.id.et_extra_info).setText("补充设备铭牌照片")
        a.v(R.id.tv_commit).performClick()
        TestHost.await { a.isFinishing }
        assertEquals("材料提交成功！", ShadowToast.getTextOfLatestToast())
        assertEquals("WAIT_CONFIRM", field(105, "orderStatus"))
        assertEquals(String(extra), stored(field(105, "attachedImg")))
    }

    /** J44/J45: the detail starts the reason screen; its answer goes back to the detail, which closes. */
    private fun reason(id: Int, button: Int, choose: (RetreatOrderActivity) -> Unit): HistoryOrderActivity {
        // The button starts the reason screen for a result, which is found by its class name in
        // the queue.
        val a = detail(id)
        a.v(button).performClick()
        val asked = generateSequence { shadowOf(a).nextStartedActivityForResult }.first { it.intent.component?.className == RetreatOrderActivity::class.java.name }
        // The reason screen is built from the intent the detail started, so it gets the same
        // extras.
        val r = Robolectric.buildActivity(RetreatOrderActivity::class.java, asked.intent).setup().get()
        choose(r)
        r.v(R.id.tv_commit).performClick()
        // Commit must close the reason screen before its result is read.
        TestHost.await { r.isFinishing }
        // Hands the reason screen's result code and intent to the detail as the answer to its
        // request.
        shadowOf(a).receiveResult(asked.intent, shadowOf(r).resultCode, shadowOf(r).resultIntent)
        return a
    }

    @Test
    fun j44ReturnAnOrderWithAPresetReason() {
        // Return with the preset reason at row 1: REFUSED, that reason stored as refuseCause, a
        // toast, and the detail closes.
        val a = reason(106, R.id.tv_charge_back) { it.findViewById<RecyclerView>(R.id.rv_cause).row(1).performClick() }
        assertEquals("REFUSED", field(106, "orderStatus"))
        assertEquals("不在服务区域内，无法接单", field(106, "refuseCause"))
        assertEquals("退单成功！", ShadowToast.getTextOfLatestToast())
        assertTrue(a.isFinishing)
    }

    @Test
    fun j45HangUpAnOrderWithOwnWords() {
        // Hang-up with typed words: HANG_UP, the text stored as exceptionMemo, a toast, and the
        // detail closes.
        val a = reason(107, R.id.tv_apply_hang_up2) { it.findViewById<EditText>(R.id.et_cause).setText("客户要求暂停维修") }
        assertEquals("HANG_UP", field(107, "orderStatus"))
        assertEquals("客户要求暂停维修", field(107, "exceptionMemo"))
        assertEquals("挂起申请成功！", ShadowToast.getTextOfLatestToast())
        assertTrue(a.isFinishing)
    }
}
