/*
 * Robolectric tests drive the app's web-hosted screens and its push handling. Every screen is
 * built through open, which records its controller so tearDown can unwind them. For
 * SecurityH5Activity the test plays both sides of the WebView: js calls the activity's JavaScript
 * bridge from a separate thread as a page script would, hostLoads fetches the loaded URL and
 * reports its title and finish to the clients, and answer parses the callback the app last
 * evaluated into the page. Push tests broadcast JPush intents to the app's own package and read
 * which screen the app started next from the application's queue.
 */
package com.telvovan.web

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import cn.obsarix.common_config.util.UserPref
import com.amap.api.location.AMapLocation
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.telvovan.MainActivity
import com.telvovan.R
import com.telvovan.TestHost
import com.telvovan.common.activity.CustomCaptureActivity
import com.telvovan.common.activity.LoginActivity
import com.telvovan.common.activity.RegisterActivity
import com.telvovan.common.activity.web.CommonWebViewActivity
import com.telvovan.common.activity.web.SecurityH5Activity
import com.telvovan.common.helper.PushManageHelper
import com.telvovan.common.widget.TitleView
import com.telvovan.config.Constants
import com.telvovan.device.activity.V2ApplyDeviceActivity
import com.telvovan.device.activity.V2SettleAccountActivity
import com.telvovan.my.activity.SystemMessageDetailActivity
import com.telvovan.order.inspect.activity.InspectOrderDetailActivity
import com.telvovan.order.weex.JumpActivity
import com.telvovan.tool.activity.train.OnlineTrainingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import server.storage
import java.io.File
import java.net.URL
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class H5JobsTest {
    /**
     * A getter, so each use asks Robolectric for the current application instead of holding one
     * from an earlier test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * tearDown unwinds these newest first. Each controller gets its own runCatching, so one that
     * throws while pausing or stopping does not keep the others from being destroyed.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        TestHost.pointAtBackend()
        TestHost.loginAs("13800000001")
    }

    @After
    fun tearDown() = opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }

    private fun v2Token(): String {
        // The UserPref delegate reads the old-style token with an empty default, which is the
        // value the login test expects once the user has been logged out.
        val token by UserPref(Constants.PREF_OLD_TOKEN, "")
        return token
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> open(i: Intent): T =
        Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<T>, i).setup().also { opened += it }.get()

    /**
     * The same list URL, token included, that the first test shows the hall button loading.
     */
    private fun page(): SecurityH5Activity =
        open(Intent(app, SecurityH5Activity::class.java).putExtra("link_url", TestHost.backend.url + "h5app/#/securityList?token=" + v2Token()))

    private fun Activity.web() = shadowOf(findViewById<WebView>(R.id.web))

    /** The page calls its bridge: the call arrives on the WebView's bridge thread, then the main looper runs. */
    private fun Activity.js(call: SecurityH5Activity.() -> Unit) {
        // The object registered as "appBridge" must be the activity itself, otherwise this cast
        // throws.
        val bridge = web().getJavascriptInterface("appBridge") as SecurityH5Activity
        var failed: Throwable? = null
        // The call runs on a thread named JavaBridge and is joined, so it has finished before the
        // looper runs. Anything it throws is kept and rethrown here, because an exception left on
        // the worker thread would not fail the test.
        thread(name = "JavaBridge") { try { bridge.call() } catch (e: Throwable) { failed = e } }.join()
        failed?.let { throw it }
        TestHost.await { true }
    }

    /** What the app last sent back to the page: the argument of the page's function [fn]. */
    private fun Activity.answer(fn: String): JsonObject {
        // Waits for a call to fn, then strips "fn(" and the last ")" and parses the rest as one
        // JSON object. For example, getScanData({...}) yields the object inside the parentheses.
        TestHost.await { web().lastEvaluatedJavascript?.startsWith("$fn(") == true }
        return JsonParser().parse(web().lastEvaluatedJavascript.removePrefix("$fn(").removeSuffix(")")).asJsonObject
    }

    /** The WebView's part: fetch the page it was told to load and report its title and its end. */
    private fun Activity.hostLoads(): String {
        val web = findViewById<WebView>(R.id.web)
        val url = web().lastLoadedUrl
        // Reads the page over the network and takes the first <title> match. A page with no title
        // fails on !!.
        val title = Regex("<title>(.*)</title>").find(URL(url).readText())!!.groupValues[1]
        // The chrome client hears the title before the view client hears the page finished. The
        // title bar assertions depend on the title having been passed on.
        web().webChromeClient!!.onReceivedTitle(web, title)
        web().webViewClient.onPageFinished(web, url)
        return url
    }

    /** The next screen the activity started (for a result) that [pick] takes; the debug overlay's request is passed over. */
    private fun Activity.started(pick: (Intent) -> Boolean) = generateSequence { shadowOf(this).nextStartedActivity }.first(pick)
    /**
     * Like started, but it reads requests made for a result and matches on their intent. Both
     * helpers consume every intent they pass over, and first throws once the queue runs out with
     * no match.
     */
    private fun Activity.asked(pick: (Intent) -> Boolean) = generateSequence { shadowOf(this).nextStartedActivityForResult }.first { pick(it.intent) }

    private fun next(): Intent {
        var next: Intent? = null
        // Each poll takes one intent off the application's queue, so intents without a component
        // are dropped until one with a component arrives.
        TestHost.await { next = shadowOf(app).nextStartedActivity; next?.component != null }
        return next!!
    }

    private fun push(action: String, extra: String) {
        // The broadcast is limited to the app's package and carries that package as its category.
        // The JSON goes in JPush's extra field.
        app.sendBroadcast(Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extra).addCategory(app.packageName).setPackage(app.packageName))
        TestHost.await { true }
    }

    @Test
    fun j36SecurityOrdersOpenFromTheHallOnTheWebView() {
        val main = open<MainActivity>(Intent(app, MainActivity::class.java))
        // The third child of the bottom navigation opens the tab holding the recruit list row.
        // That row only exists once the tab's view is attached, which is why the test waits for
        // it.
        main.findViewById<ViewGroup>(R.id.bottom_nav).getChildAt(2).performClick()
        TestHost.await { main.findViewById<View?>(R.id.rl_recruit_list) != null }
        main.findViewById<View>(R.id.rl_recruit_list).performClick()
        val a = open<SecurityH5Activity>(TestHost.nextScreen(main))
        // The list route comes after the hash, with the v2 token as a query parameter.
        assertEquals(TestHost.backend.url + "h5app/#/securityList?token=" + v2Token(), a.hostLoads())
        assertEquals("安防工单", a.findViewById<TitleView>(R.id.base_title_view).title)
        a.leavesOtherSitesToTheBrowser(TestHost.backend.url + "h5app/#/securityDetail?id=301")
    }

    /** A link within the page's site opens in place; any other site opens in the browser, away from the app's bridge;
     * no file page reads other origins and no plain-http content enters a secure page. */
    private fun Activity.leavesOtherSitesToTheBrowser(sameSite: String) {
        val web = findViewById<WebView>(R.id.web)
        assertFalse(web.settings.allowUniversalAccessFromFileURLs)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.settings.mixedContentMode)
        // A same-site URL loads in place and so becomes the last loaded URL.
        web().webViewClient.shouldOverrideUrlLoading(web, sameSite)
        assertEquals(sameSite, web().lastLoadedUrl)
        // An outside URL starts an ACTION_VIEW intent instead. The repeated check on sameSite
        // shows the WebView did not load the outside URL.
        web().webViewClient.shouldOverrideUrlLoading(web, "https://outside.example/page.html")
        assertEquals("https://outside.example/page.html", started { it.action == Intent.ACTION_VIEW }.data.toString())
        assertEquals(sameSite, web().lastLoadedUrl)
    }

    @Test
    fun j36ToAppPageLogsInAgainOrApplies() {
        val a = page()
        // stationName is the text "null". The assertion below checks that the area field shows the
        // placeholder "无" instead of that text.
        a.js { toAppPage("apply", """{"ticketId":301,"ticketNo":"AF20240401001","organId":31,"organName":"示例商户",
            "serviceProviderId":21,"providerName":"华东安防服务","serviceStationId":2101,"stationName":"null","ticketType":1}""") }
        val apply = open<V2ApplyDeviceActivity>(TestHost.nextScreen(a))
        assertEquals("无", apply.findViewById<TextView>(R.id.tv_server_area_name2).text.toString())
        a.js { toAppPage("settleAccount", """{"ticketId":301,"ticketType":2}""") }
        assertEquals(V2SettleAccountActivity::class.java.name, TestHost.nextScreen(a).component!!.className)
        // Logging in again must finish both the page and the apply screen opened from it, start
        // LoginActivity from the application, and clear the v2 token.
        a.js { toAppPage("login", "") }
        assertTrue(a.isFinishing && apply.isFinishing)
        assertEquals(LoginActivity::class.java.name, next().component!!.className)
        assertEquals("", v2Token())
    }

    @Test
    fun j36OpenMapOffersTheInstalledMapApps() {
        val a = page()
        // An empty destination, and then an address with no map app installed, each end in a toast
        // before any dialog appears.
        a.js { openMap("") }
        assertEquals("目的地不能为空！", ShadowToast.getTextOfLatestToast())
        a.js { openMap("上海市徐汇区漕溪北路88号") }
        assertEquals("您还没有安装任何地图应用！", ShadowToast.getTextOfLatestToast())
        // Installing these two packages makes the dialog list Baidu first and Tencent second.
        listOf("com.baidu.BaiduMap", "com.tencent.map").forEach { name ->
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = name; applicationInfo = ApplicationInfo().apply { packageName = name } })
        }
        fun pickMap(row: Int) {
            a.js { openMap("上海市徐汇区漕溪北路88号") }
            val rv = (a.supportFragmentManager.findFragmentByTag("map_dialog") as DialogFragment).view!!.findViewById<RecyclerView>(R.id.rv_map)
            // The RecyclerView is measured and laid out by hand so its view holders exist. Without
            // a layout pass, findViewHolderForAdapterPosition returns null.
            rv.measure(0, 0); rv.layout(0, 0, 1080, 1000)
            assertEquals(listOf("百度地图", "腾讯地图"), (0..1).map { rv.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_name).text })
            rv.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
            TestHost.await { a.supportFragmentManager.findFragmentByTag("map_dialog") == null }
        }
        pickMap(0)
        // The Baidu row starts a baidumap direction URI carrying the destination. The Tencent row
        // is listed, but picking it only produces a toast.
        assertTrue(a.started { it.data?.scheme == "baidumap" }.data.toString().startsWith("baidumap://map/direction?destination=上海市徐汇区漕溪北路88号"))
        pickMap(1)
        assertEquals("暂不支持该地图跳转！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun j36ToLocationAnswersWithTheFix() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
        val a = page()
        a.js { toLocation(false) }
        val fix = AMapLocation("gps").apply { errorCode = 0; latitude = 31.19; longitude = 121.43; address = "上海市徐汇区漕溪北路88号" }
        // The fix goes to every registered location listener. The app answers getLocation with
        // code and msg as strings and with the coordinates and address under data.
        TestHost.locationListeners().forEach { it.onLocationChanged(fix) }
        val answer = a.answer("getLocation")
        assertEquals(listOf("200", "定位成功"), listOf(answer.get("code").asString, answer.get("msg").asString))
        val data = answer.getAsJsonObject("data")
        assertEquals(listOf("31.19", "121.43", "上海市徐汇区漕溪北路88号"), listOf("latitude", "longitude", "address").map { data.get(it).asString })
    }

    @Test
    fun j36ScanCodeHandsTheReadCodeToThePage() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val a = page()
        a.js { scanCode() }
        val asked = a.asked { it.component?.className == CustomCaptureActivity::class.java.name }
        // The capture screen is built from the request the page made. Its result code and intent
        // are handed back through receiveResult, as the system does when a screen returns.
        val camera = open<CustomCaptureActivity>(asked.intent).apply { onScanResult("SN-8001") }
        shadowOf(a).receiveResult(asked.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        // This compares JSON text, so the key order data, code, msg is part of the check.
        assertEquals("""{"data":{"result":"SN-8001"},"code":200,"msg":"扫码成功"}""", a.answer("getScanData").toString())
    }

    @Test
    fun j36TakePhotoUploadsThePicturesAndAnswersWithTheirUrls() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val a = page()
        a.js { takePhoto("sitePhotos", 2) }
        (a.supportFragmentManager.findFragmentByTag("take_photo_dialog") as DialogFragment).view!!.findViewById<View>(R.id.tv_album).performClick()
        val asked = a.asked { it.action == Intent.ACTION_GET_CONTENT }
        // A limit of 2 makes the album request allow multiple selection.
        assertTrue(asked.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false))
        // nanoTime makes each picture's content unique to this run, so a match in storage cannot
        // come from an earlier run.
        val pictures = listOf("door", "panel").map { "picture $it ${System.nanoTime()}" }
        val uris = pictures.map { Uri.fromFile(File(a.cacheDir, it.replace(' ', '_')).apply { writeText(it) }) }
        // Two URIs packed in ClipData, the form a multi-pick result takes.
        val picked = ClipData.newRawUri("", uris[0]).apply { addItem(ClipData.Item(uris[1])) }
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, Intent().apply { clipData = picked })
        val answer = a.answer("getPhoto")
        assertEquals("sitePhotos", answer.getAsJsonObject("data").get("flag").asString)
        val urls = answer.getAsJsonObject("data").getAsJsonArray("imgs").map { it.asString }
        // Each returned URL, with the image host prefix removed, is a storage key. Its bytes must
        // equal the picture text, in the order the pictures were picked.
        assertEquals(pictures, urls.map { storage.files[it.removePrefix("https://image.example/")]?.let { f -> String(f) } })
    }

    @Test
    fun j36CopyToClipboard() {
        page().js { copyToClipboard("AF20240401001") }
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("AF20240401001", clip.getItemAt(0).text.toString())
    }

    @Test
    fun theAgreementOpensOnTheWebViewAndItsLinksAreFollowed() {
        val register = open<RegisterActivity>(Intent(app, RegisterActivity::class.java))
        register.findViewById<View>(R.id.tv_register_protocol).performClick()
        val a = open<CommonWebViewActivity>(TestHost.nextScreen(register))
        val web = a.findViewById<WebView>(R.id.web)
        assertEquals("https://h5.repairapp.example/introduce.html", a.web().lastLoadedUrl)
        // A tel link is handed out as an ACTION_VIEW intent rather than loaded.
        a.web().webViewClient.shouldOverrideUrlLoading(web, "tel:4008001234")
        assertEquals("tel:4008001234", a.started { it.action == Intent.ACTION_VIEW }.data.toString())
        a.leavesOtherSitesToTheBrowser("https://h5.repairapp.example/privacy.html")
    }

    @Test
    fun aReceivedPushCountsTheBadgeUntilAScreenShows() {
        // pushCount is a global that carries over between tests, so the check is made against this
        // starting value.
        val before = Constants.pushCount
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, """{"type":"2","ext":{"ticketId":"301","ticketType":"2","progress":"1"}}""")
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, """{"type":"1","ext":{"msgId":"2"}}""")
        // A notification with no extra JSON at all is still counted.
        app.sendBroadcast(Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_TITLE, "通知")
            .addCategory(app.packageName).setPackage(app.packageName))
        TestHost.await { true }
        assertEquals(before + 3, Constants.pushCount)
        // Showing a screen resets the count to zero.
        page()
        assertEquals(0, Constants.pushCount)
    }

    @Test
    fun anOpenedPushRoutesByTypeAndTicketType() {
        fun opened(extra: String): Intent = push(JPushInterface.ACTION_NOTIFICATION_OPENED, extra).let { next() }
        // A missing type, a missing ext and a non-numeric ticketId each open nothing.
        listOf("""{"ext":{"msgId":"2"}}""", """{"type":"1"}""", """{"type":"2","ext":{"ticketId":"A301","ticketType":"2"}}""").forEach {
            push(JPushInterface.ACTION_NOTIFICATION_OPENED, it)
        }
        // Drains the whole queue; no intent in it may name a component.
        assertNull(generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component != null })
        val msg = opened("""{"type":"1","ext":{"msgId":"2"}}""")
        assertEquals(SystemMessageDetailActivity::class.java.name to 2, msg.component!!.className to msg.getIntExtra("extra_msg_id", 0))
        val weex = opened("""{"type":"2","ext":{"ticketId":"101","ticketType":"1"}}""")
        // Ticket type 1 goes to the Weex page, with ticketType renamed ticketKind and both values
        // turned into numbers.
        assertEquals(JumpActivity::class.java.name to """{"ticketId":101,"ticketKind":1}""", weex.component!!.className to weex.getStringExtra("weexPrams"))
        val h5 = open<SecurityH5Activity>(opened("""{"type":"2","ext":{"ticketId":"301","ticketType":"2"}}"""))
        // Ticket type 2 opens the security detail route with the id, then the token, as query
        // parameters.
        assertEquals(TestHost.backend.url + "h5app/#/securityDetail?id=301&token=" + v2Token(), h5.hostLoads())
        val inspect = opened("""{"type":"2","ext":{"ticketId":"501","ticketType":"3"}}""")
        // ticketType 3 inside a ticket push opens the inspect detail. A top-level type 3 opens
        // training with projectId, as checked below.
        assertEquals(InspectOrderDetailActivity::class.java.name to 501, inspect.component!!.className to inspect.getIntExtra("EXTRA_ORDER_ID", 0))
        val train = opened("""{"type":"3","ext":{"projectId":"9"}}""")
        assertEquals(OnlineTrainingActivity::class.java.name to 9, train.component!!.className to train.getIntExtra("extra_project_id", 0))
    }

    @Test
    fun theAliasResultReachesTheMessageReceiver() {
        PushManageHelper.setAlias(app, "13800000001")
        // The only sign the alias result arrived is the receiver's log line with sequence 0 and
        // errorCode 0.
        TestHost.await { ShadowLog.getLogsForTag("MyJPushMessageReceiver").any { it.msg.startsWith("alias:13800000001 sequence:0 errorCode:0") } }
    }
}
