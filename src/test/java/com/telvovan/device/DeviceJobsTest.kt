/*
 * Robolectric tests that drive the device screens for applying, listing, settling, returning and
 * recycling devices. They compare what the screens show with the records held by TestHost.backend.
 * Each test logs in one phone in setUp. It reaches its screen from a main tab (fromTab), from an
 * H5 page's toAppPage call (h5) or from a static start method (startedBy). Every started intent is
 * then rebuilt by open from a parcelled copy. Each controller built this way is kept in opened, so
 * tearDown can take the screens down newest first.
 */
package com.telvovan.device

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.Parcel
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.king.zxing.CaptureActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.telvovan.MainActivity
import com.telvovan.R
import com.telvovan.TestHost
import com.telvovan.tap
import com.telvovan.common.activity.web.SecurityH5Activity
import com.telvovan.common.widget.TitleView
import com.telvovan.device.activity.ApplyDeviceActivity
import com.telvovan.device.activity.V2ApplyDeviceActivity
import org.junit.After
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DeviceJobsTest {

    /**
     * Controllers of every activity built by open, fromTab and startedBy, in build order; tearDown
     * walks this list backwards, so a screen is destroyed before the one that started it.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        // The backend is set before the login, and rows() defaults to the same phone as this
        // login, so the records the tests check belong to the user who made them.
        TestHost.pointAtBackend()
        TestHost.loginAs("13800000001")
    }

    @After
    fun tearDown() = opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }

    /** The screen an intent starts, its extras marshalled as the system does. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> open(started: Intent): T {
        // Writing the intent to a Parcel and reading it back sends every extra through
        // marshalling, so an extra that cannot be parcelled fails here as it would when the system
        // starts the screen; the parcel is recycled once the copy exists.
        val p = Parcel.obtain()
        started.writeToParcel(p, 0)
        p.setDataPosition(0)
        val i = Intent.CREATOR.createFromParcel(p).also { p.recycle() }
        // The class comes from the copied intent's component, so only an explicit intent works (an
        // implicit one fails the !!); setup() takes the activity to resumed before it is returned.
        val c = Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<Activity>, i).setup()
        opened += c
        return c.get() as T
    }

    /**
     * Holds the last MainActivity that fromTab built; j55 reads the tab's own entry view from it
     * after the list screen has opened.
     */
    private lateinit var main: MainActivity

    /** Main tab [tab] (3: the device tab), shown again so that MainActivity refreshes it, and the screen one entry opens. */
    private fun <T : Activity> fromTab(entry: Int, tab: Int = 3): T {
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        opened += c
        main = c.get()
        // The first switch shows the tab so its entry view gets inflated; the await then checks
        // that the entry view exists before the tab is shown again.
        main.switchTab(tab)
        TestHost.await { main.findViewById<View>(entry) != null }
        // Showing the tab a second time is what makes MainActivity refresh it; click() asserts the
        // entry is shown, so the isShown await has to come before the click.
        main.switchTab(tab)
        TestHost.await { main.findViewById<View>(entry).isShown }
        main.click(entry)
        // The intent MainActivity started on the click goes through open, so T is whatever screen
        // that entry launches, cast unchecked.
        return open(TestHost.nextScreen(main))
    }

    /**
     * An H5 screen loading the security list page from the backend's h5app route; tests call
     * toAppPage on it so the page starts a native device screen.
     */
    private fun h5(): SecurityH5Activity = open(Intent(RuntimeEnvironment.getApplication(), SecurityH5Activity::class.java)
        .putExtra("link_url", TestHost.backend.url + "h5app/#/securityList"))

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /** A tap on a view the user can see. */
    private fun View.click(id: Int) = findViewById<View>(id).let { assertTrue(it.isShown); it.performClick() }
    /**
     * Going through the window's decor view lets the isShown assertion cover any view in the whole
     * window.
     */
    private fun Activity.click(id: Int) = window.decorView.click(id)
    private fun Activity.titleRight() = click(R.id.tv_right)
    /**
     * Presses confirm on the most recently shown dialog; with no dialog shown yet, getLatestDialog
     * gives null and this throws.
     */
    private fun confirmDialog() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()

    /** Row [pos] of a list, once the list holds [count] rows. */
    private fun Activity.row(pos: Int, count: Int = pos + 1, list: Int = R.id.rv_list): View {
        val rv = findViewById<RecyclerView>(list)
        // The await needs the item count to equal count exactly, so row(0) expects a one-row list
        // and a longer list never meets it; count defaults to pos + 1.
        TestHost.await { rv.adapter!!.itemCount == count }
        // Without a measure and layout pass no view holders are bound, so the list is laid out by
        // hand at 1080 by 4000 px; a row that falls beyond 4000 px has no holder and fails the !!.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /**
     * Each element must be a JSON object with a string phone field, or this throws; order is the
     * backend's, and tests take last() as the application they just sent.
     */
    private fun rows(name: String, phone: String = "13800000001") =
        TestHost.backend.list(name).map { it.asJsonObject }.filter { it.get("phone").asString == phone }

    /**
     * Stored order is kept, so j53's two parts with the first raised once give [501 to 2, 502 to
     * 1].
     */
    private fun JsonObject.parts() = getAsJsonArray("details").map { it.asJsonObject.let { d -> d.get("partsId").asLong to d.get("num").asInt } }

    /** The screen that [start] opens from another screen. */
    private fun <T : Activity> startedBy(start: (Activity) -> Unit): T {
        // A bare Activity, set up and tracked in opened, only serves as the context the static
        // start method launches from; the screen it starts is rebuilt by open.
        val host = Robolectric.buildActivity(Activity::class.java).setup().also { opened += it }.get()
        start(host)
        return open(TestHost.nextScreen(host))
    }

    /** [text] typed into the search box, searched once the box's pause has passed. */
    private fun Activity.search(text: String) {
        findViewById<EditText>(R.id.et_search).setText(text)
        // Advancing the main looper 1500 ms of virtual time runs any search the box posted with a
        // delay up to that long; without it the list would stay unfiltered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
    }

    /** The list [rows] long: a load-more lost on the network shows the error, whose reload brings the list back; after
     * the end of the list, a new search (the keyboard's search key) loads more again. */
    private fun Activity.loadMoreFailsThenSearchAgain(rows: Int) {
        val layout = findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        // The list must hold exactly rows rows before any load-more, so the first page is
        // complete.
        row(0, rows)
        TestHost.offline {
            // Inside offline, autoLoadMore has to report that a load started, and the failed load
            // must then show the reload view.
            assertTrue(layout.autoLoadMore())
            TestHost.await { findViewById<View>(R.id.tv_reload)?.isShown == true }
        }
        findViewById<View>(R.id.tv_reload).tap()
        TestHost.await { findViewById<View>(R.id.rv_list).isShown && !layout.isLoading }
        // After the reload the list is at its end, so autoLoadMore returning false shows no
        // further page is offered.
        assertFalse(layout.autoLoadMore())
        // The backend's call count is taken before the search key, so the await below tells a new
        // request apart from the old list still showing.
        val calls = TestHost.backend.calls.size
        findViewById<EditText>(R.id.et_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        TestHost.await { TestHost.backend.calls.size > calls && findViewById<View>(R.id.rv_list).isShown }
        // A new search makes load-more available again; the last await keeps that load from
        // overlapping the test's next steps.
        assertTrue(layout.autoLoadMore())
        TestHost.await { !layout.isLoading }
    }

    /** On the picker of two devices, the second is picked, a search leaves the first, which is picked and added. */
    private fun pickAfterASearch(add: Activity, apply: Activity) {
        // Row 1 of two is picked first; the 半球 search leaves one row, and adding just that row
        // must give a count of one and a single device row naming that camera, so the earlier pick
        // is dropped.
        add.row(1, 2).performClick()
        add.search("半球")
        add.row(0, 1).performClick()
        add.titleRight()
        assertTrue(add.isFinishing)
        assertEquals("已添加1条信息", apply.text(R.id.tv_device_number))
        assertEquals("半球摄像机（DS-2CD3）", apply.row(0, 1, R.id.rv_devices).findViewById<TextView>(R.id.tv_device_name).text.toString())
    }

    @Test
    fun j53_applyForPlatformParts() {
        val apply = fromTab<Activity>(R.id.tv_apply_device)
        // The apply-target dialog's confirm selects the target shown as 示例平台, which the sent
        // application stores as applyTarget 1.
        apply.click(R.id.rl_apply_target)
        confirmDialog()
        assertEquals("示例平台", apply.text(R.id.tv_apply_target))
        apply.click(R.id.tv_add_device)
        val add = open<Activity>(TestHost.nextScreen(apply))
        add.row(0, 2).performClick()
        add.row(1, 2).performClick()
        add.titleRight()
        assertTrue(add.isFinishing)
        assertEquals("已添加2条信息", apply.text(R.id.tv_device_number))
        // The first device row's increase button raises its count from 1 to 2, which gives the
        // stored pairs 501 to 2 and 502 to 1.
        apply.row(0, 2, R.id.rv_devices).click(R.id.tv_increase)
        apply.titleRight()
        TestHost.await { apply.isFinishing }
        assertEquals("设备申请成功", ShadowToast.getTextOfLatestToast())
        val made = rows("applications").last()
        assertEquals(listOf(501L to 2, 502L to 1), made.parts())
        assertEquals(1, made.get("applyTarget").asInt)
    }

    @Test
    fun j53_providerTargetWithoutProvidersAsksForOne() {
        // The old and the V2 apply screens are started with the same arguments, target "2" and
        // empty strings for the rest; with no provider chosen, adding a device must only toast the
        // provider prompt.
        val apply = startedBy<Activity> { ApplyDeviceActivity.start(it, ApplyDeviceActivity.APPLY_TYPE_ACTIVE, "2", "0", "0", "0", "", "", "", "", "") }
        apply.click(R.id.tv_add_device)
        assertEquals("请选择服务商!", ShadowToast.getTextOfLatestToast())
        // The V2 screen is started inside offline, so every request it makes on start fails; its
        // add button must still appear and give the same prompt.
        val v2 = TestHost.offline {
            startedBy<Activity> { V2ApplyDeviceActivity.start(it, V2ApplyDeviceActivity.APPLY_TYPE_ACTIVE, "2", "0", "0", "0", "", "", "", "", "") }
                .also { v2 -> TestHost.await { v2.findViewById<View>(R.id.tv_add_device).isShown } }
        }
        v2.click(R.id.tv_add_device)
        assertEquals("请选择服务商!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun j53_j54_aSearchDropsEarlierPicks() {
        val apply = fromTab<Activity>(R.id.tv_apply_device)
        apply.click(R.id.rl_apply_target)
        confirmDialog()
        apply.click(R.id.tv_add_device)
        pickAfterASearch(open(TestHost.nextScreen(apply)), apply)
        // The same check then runs on the V2 apply screen, which the H5 page's apply request with
        // ticketType 0 opens.
        val page = h5()
        page.toAppPage("apply", """{"ticketId":301,"ticketNo":"AF20240401001","organId":31,"organName":"示例商户","ticketType":0}""")
        val v2 = open<Activity>(TestHost.nextScreen(page))
        v2.click(R.id.tv_add_device)
        pickAfterASearch(open(TestHost.nextScreen(v2)), v2)
    }

    @Test
    fun j54_applyForASecurityOrder() {
        val page = h5()
        // The JSON carries the order's ticket, provider and station; the apply screen must show
        // the provider and station names and send their ids.
        page.toAppPage("apply", """{"ticketId":301,"ticketNo":"AF20240401001","organId":31,"organName":"示例商户","serviceProviderId":21,
            "providerName":"华东安防服务","serviceStationId":2101,"stationName":"浦东网点","ticketType":1}""")
        val apply = open<Activity>(TestHost.nextScreen(page))
        assertEquals("华东安防服务", apply.text(R.id.tv_server_name2))
        assertEquals("浦东网点", apply.text(R.id.tv_server_area_name2))
        apply.click(R.id.tv_add_device)
        val add = open<Activity>(TestHost.nextScreen(apply))
        assertEquals("烟感探测器(JTY-GD)", add.row(0).findViewById<TextView>(R.id.tv_device_name).text.toString())
        add.row(0).performClick()
        add.titleRight()
        apply.titleRight()
        TestHost.await { apply.isFinishing }
        val made = rows("applications").last()
        assertEquals(listOf(601L to 1), made.parts())
        // The sent application carries applyTarget 2 together with the ticket, provider and
        // station ids from the page's JSON.
        assertEquals(listOf(2, 301, 21, 2101), listOf("applyTarget", "ticketId", "serviceProviderId", "serviceStationId").map { made.get(it).asInt })
        val list = fromTab<Activity>(R.id.tv_my_apply)
        // The newest application is expected in row 0, and the list's size must equal all of this
        // user's applications.
        list.row(0, rows("applications").size).performClick()
        val detail = open<Activity>(TestHost.nextScreen(list))
        TestHost.await { detail.text(R.id.tv_apply_number) == "申请单号：" + made.get("appNo").asString }
        assertEquals("关联工单号：AF20240401001", detail.text(R.id.tv_contact_number))
        assertTrue(detail.findViewById<View>(R.id.tv_contact_number).isShown)
    }

    @Test
    fun j55_myApplicationsAndDetail() {
        // This user's applications newest first by createTime, the order the list screen is
        // expected to show.
        val mine = rows("applications").sortedByDescending { it.get("createTime").asLong }
        val list = fromTab<Activity>(R.id.ll_apply_device, 1)
        // The list's title must equal the text of the first child of the tab-1 entry that opened
        // it.
        assertEquals((main.findViewById<ViewGroup>(R.id.ll_apply_device).getChildAt(0) as TextView).text.toString(), list.findViewById<TitleView>(R.id.base_title_view).title)
        val first = list.row(0, mine.size)
        assertEquals("申请单号：" + mine[0].get("appNo").asString, first.findViewById<TextView>(R.id.tv_apply_no).text.toString())
        first.performClick()
        val detail = open<Activity>(TestHost.nextScreen(list))
        TestHost.await { detail.text(R.id.tv_apply_number) == "申请单号：" + mine[0].get("appNo").asString }
        val details = mine[0].getAsJsonArray("details")
        assertEquals("设备名称：" + details[0].asJsonObject.get("deviceName").asString,
            detail.row(0, details.size(), R.id.rv_apply_device).findViewById<TextView>(R.id.tv_device_name).text.toString())
        list.loadMoreFailsThenSearchAgain(mine.size)
    }

    @Test
    fun j56_settleAccountAndReturnOne() {
        val settle = fromTab<Activity>(R.id.tv_settle_account)
        // Three rows are expected; returning the last (SN-8003) and confirming leaves two, and the
        // backend then holds only 9001 and 9002.
        val last = settle.row(2, 3)
        assertEquals("设备序列号：SN-8003", last.findViewById<TextView>(R.id.tv_sequence_number).text.toString())
        last.click(R.id.tv_return)
        confirmDialog()
        settle.row(1, 2)
        assertEquals(listOf(9001L, 9002L), rows("settleDevices").map { it.get("applySerialId").asLong })
    }

    @Test
    fun j57_pickADeviceForASecurityOrder() {
        val page = h5()
        // The page passes deviceIds ["9002"]; the settle screen is then expected to disable row
        // 1's use button and let row 0 be picked.
        page.toAppPage("settleAccount", """{"ticketId":301,"deviceIds":["9002"],"ticketType":1}""")
        val settle = open<Activity>(TestHost.nextScreen(page))
        settle.loadMoreFailsThenSearchAgain(2)
        assertFalse(settle.row(1, 2).findViewById<View>(R.id.tv_use).isEnabled)
        settle.row(0, 2).click(R.id.tv_use)
        assertTrue(settle.isFinishing)
        val js = shadowOf(page.findViewById<WebView>(R.id.web)).lastEvaluatedJavascript
        // The pick reaches the H5 page as a getAppViewBackInfo call with one JSON argument;
        // stripping that wrapper leaves the object whose code, msg and data.applySerialId are
        // checked.
        val back = JsonParser().parse(js.removePrefix("getAppViewBackInfo(").removeSuffix(")")).asJsonObject
        assertEquals(listOf("200", "选择成功", "9001"), listOf(back.get("code"), back.get("msg"), back.getAsJsonObject("data").get("applySerialId")).map { it.asString })
    }

    @Test
    fun j58_devicesInUse() {
        // Only row 0 is read, so the list must hold exactly one row.
        val row = fromTab<Activity>(R.id.tv_use_device).row(0)
        assertEquals("申请单号：SQ20240310002", row.findViewById<TextView>(R.id.tv_application_order).text.toString())
        assertEquals("设备名称（型号）：门磁(MC-38)", row.findViewById<TextView>(R.id.tv_device_name).text.toString())
    }

    @Test
    fun j59_recycledDevicesGetCourierNumbers() {
        val recycle = fromTab<Activity>(R.id.tv_recycle_device)
        recycle.row(0, 2).click(R.id.tv_add_number)
        // Confirming with the number field still empty must only toast the prompt.
        recycle.row(0, 2).click(R.id.tv_confirm)
        assertEquals("请填入物流单号！", ShadowToast.getTextOfLatestToast())
        recycle.row(0, 2).findViewById<TextView>(R.id.et_logistics_number).text = "SF1234567890"
        recycle.row(0, 2).click(R.id.tv_confirm)
        // Once saved, the courier number takes the place of the add-number label on the row.
        TestHost.await { recycle.row(0, 2).findViewById<TextView>(R.id.tv_add_number).text.toString() == "SF1234567890" }
        recycle.search("半球")
        // After the search narrows the list to one row, that row's edit icon is expected hidden.
        assertFalse(recycle.row(0, 1).findViewById<View>(R.id.iv_logistics_edit).isShown)
        recycle.search("")
        // CAMERA is granted before the scan icon is tapped, so the tap starts the capture screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        recycle.row(1, 2).click(R.id.tv_add_number)
        recycle.row(1, 2).click(R.id.iv_scan)
        val scan = TestHost.nextScreen(recycle)
        // The capture screen is given a scan result, and its result code and intent are delivered
        // back to the recycle screen as the answer to the scan request; that must fill the row's
        // number field.
        val camera = open<CaptureActivity>(scan).apply { onScanResult("YT9876543210") }
        shadowOf(recycle).receiveResult(scan, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        assertEquals("YT9876543210", recycle.row(1, 2).findViewById<TextView>(R.id.et_logistics_number).text.toString())
        recycle.row(1, 2).click(R.id.tv_confirm)
        // Only the scanned row's record takes the new number; the row saved earlier keeps
        // SF1234567890.
        TestHost.await { rows("myParts").first { it.get("applySerialId").asString == "7003" }.get("expressNo").asString == "YT9876543210" }
        assertEquals("SF1234567890", rows("myParts").first { it.get("applySerialId").asString == "7002" }.get("expressNo").asString)
    }
}
