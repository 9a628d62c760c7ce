/*
 * Robolectric tests cover the Weex side of the app: syncing bundles into LitePal, the JumpActivity
 * that hosts a bundle, and the native modules a page script calls. start logs in, launches
 * MainActivity and waits until every bundle the backend lists is stored with matching text and md5
 * and no pending update. page then switches to a tab, clicks a button and opens the resulting
 * JumpActivity, waiting until it shows content or its error view. Module calls go through
 * WXSDKEngine.callModuleMethod on the page's own instance, and answer appends an Answer as the
 * last argument so the module's reply can be read back.
 */
package com.telvovan.weex

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.support.v4.app.DialogFragment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.obsarix.common_config.util.UserPref
import com.alibaba.fastjson.JSON
import com.amap.api.location.AMapLocation
import com.taobao.weex.WXSDKEngine
import com.taobao.weex.WXSDKManager
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.ui.component.WXVContainer
import com.telvovan.MainActivity
import com.telvovan.R
import com.telvovan.TestHost
import com.telvovan.common.activity.CustomCaptureActivity
import com.telvovan.common.bean.H5LocationBean
import com.telvovan.common.bean.H5ScanBean
import com.telvovan.common.weex.bean.DistanceBean
import com.telvovan.common.weex.bean.WeexResponseBean
import com.telvovan.common.weex.bean.sqlite.WeexConfigDetailBean
import com.telvovan.common.weex.component.SmartRefreshView
import com.telvovan.common.widget.TitleView
import com.telvovan.config.Constants
import com.telvovan.order.weex.JumpActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.md5
import server.storage
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WeexJobsTest {
    private val me = "13800000001"
    /**
     * A getter, so each use reads TestHost.backend afresh.
     */
    private val b get() = TestHost.backend

    @Before
    fun setUp() {
        TestHost.pointAtBackend()
        // These permissions are granted before any screen starts, so photo, scan and location
        // calls do not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /** The page script's callback. */
    private class Answer : JSCallback {
        var data: Any? = null
        /**
         * Both methods overwrite data, so a callback kept alive for repeated replies only shows
         * the latest one.
         */
        override fun invoke(d: Any?) { data = d }
        override fun invokeAndKeepAlive(d: Any?) { data = d }
    }

    /**
     * first throws when no bundle has that name. Gson's asJsonObject returns the element itself,
     * so addProperty on the result edits the backend's own list.
     */
    private fun bundle(name: String) = b.list("weexBundles").map { it.asJsonObject }.first { it["name"].asString == name }
    private fun text(name: String) = bundle(name)["text"].asString
    private fun stored(name: String) = LitePal.where("name = ?", name).find(WeexConfigDetailBean::class.java).firstOrNull()
    /**
     * A missing row yields null, which == true turns into false. A stored row counts only if its
     * text and md5 hash match the backend's, tempHash is empty and needUpdate is "0".
     */
    private fun upToDate(name: String) = stored(name)?.run { fileString == text(name) && hash == md5(text(name)) && tempHash == "" && needUpdate == "0" } == true
    /**
     * Counts the backend's recorded requests for this bundle's script.
     */
    private fun downloads(name: String) = b.calls.count { it == "GET bundles/$name.js" }

    /** The app as an engineer who logged in earlier starts it, once it holds every bundle as the stand-in has it now. */
    private fun start(phone: String = me): MainActivity {
        TestHost.loginAs(phone)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Building MainActivity starts the sync. The wait covers every bundle the backend lists,
        // not just the ones a test uses.
        TestHost.await { b.list("weexBundles").all { upToDate(it.asJsonObject["name"].asString) } }
        return main
    }

    /** The Weex page that a tab's button opens, once shown. */
    private fun page(main: MainActivity, tab: Int, id: Int): JumpActivity {
        main.switchTab(tab)
        // The first visible fragment is taken as the tab's content, and the button is found in its
        // view.
        main.supportFragmentManager.fragments.first { it.isVisible }.view!!.findViewById<View>(id).performClick()
        return open(TestHost.nextScreen(main))
    }

    private fun open(intent: Intent): JumpActivity {
        val page = Robolectric.buildActivity(JumpActivity::class.java, intent).setup().get()
        // Either a rendered child or a visible error view ends the wait, so a page whose bundle is
        // missing still returns.
        TestHost.await { page.findViewById<ViewGroup>(R.id.fl_container).childCount > 0 || page.findViewById<View>(R.id.fl_error).visibility == View.VISIBLE }
        return page
    }

    private fun JumpActivity.title() = findViewById<TitleView>(R.id.base_title_view).title
    /** The page's own Weex instance, through which its script calls the modules. */
    private fun JumpActivity.weex() = WXSDKManager.getInstance().allInstances.last { it.context === this }
    private fun JumpActivity.call(module: String, method: String, vararg args: Any?) = WXSDKEngine.callModuleMethod(weex(), module, method, *args)
    private fun JumpActivity.answer(module: String, method: String, vararg args: Any?) = Answer().also { call(module, method, *args, it) }

    @Test
    fun j10BundlesAreDownloadedWhenNewOrTheirHashChanges() {
        start()
        val before = listOf("myExam", "projectRecruitDetail", "allOrderList").map { downloads(it) }
        // A nanoTime suffix changes the text and so its md5, which means myExam must be fetched
        // again.
        bundle("myExam").addProperty("text", text("myExam") + " // ${System.nanoTime()}")
        val held = bundle("projectRecruitDetail")
        held.addProperty("text", text("projectRecruitDetail") + " // ${System.nanoTime()}")
        // minVersion 9.0.0 is above the app's version 1.0.0 (as getToken reports it), so this
        // changed bundle is not fetched. Its row keeps the old text, with needUpdate still "0".
        held.addProperty("minVersion", "9.0.0")
        val added = b.json(mapOf("name" to "newPage", "minVersion" to "1.0.0", "weexVersion" to "1", "text" to "weex.page('newPage', {title: '新页面'})"))
        b.list("weexBundles").add(added)
        // The finally puts minVersion back and removes the added bundle from the shared backend
        // list.
        try {
            Robolectric.buildActivity(MainActivity::class.java).setup()
            TestHost.await { upToDate("myExam") && upToDate("newPage") }
            // Only myExam gains one download; the other two counts are unchanged.
            assertEquals(listOf(before[0] + 1, before[1], before[2]), listOf("myExam", "projectRecruitDetail", "allOrderList").map { downloads(it) })
            assertNotEquals(text("projectRecruitDetail"), stored("projectRecruitDetail")!!.fileString)
            assertEquals("0", stored("projectRecruitDetail")!!.needUpdate)
        } finally {
            held.addProperty("minVersion", "1.0.0")
            b.list("weexBundles").remove(added)
        }
    }

    @Test
    fun j14j28j35j64ButtonsOpenTheirPages() {
        val main = start()
        // Each row holds the tab index, button id, bundle name, title and params JSON or null.
        // List provides component1 to component5, and the casts below recover the types lost in
        // the mixed list.
        for ((tab, id, name, title, params) in listOf(
            listOf(0, R.id.iv_recruit_list, "projectRecruitList", "项目招募列表", null),
            listOf(0, R.id.tv_all_project, "allProjectList", "全部项目", null),
            listOf(4, R.id.tv_my_exam, "myExam", "我的考试", null),
            listOf(4, R.id.tv_my_wallet, "myWallet", "我的钱包", null),
            listOf(2, R.id.tv_all_project, "allOrderList", "全部工单", null),
            listOf(2, R.id.rl_hang_up_list, "allOrderList", "全部工单", "{\"selectedIndex\":3}"),
            listOf(2, R.id.rl_reminder_list, "allOrderList", "全部工单", "{\"selectedIndex\":2}"))) {
            val page = page(main, tab as Int, id as Int)
            assertEquals(listOf(text(name as String), title, params), listOf(page.weex().template, page.title(), page.weex().options?.get("params")))
        }
        // The take-order button is only clicked once the waiting-order panel is visible.
        TestHost.await { main.findViewById<View>(R.id.rl_wait_order_detail).visibility == View.VISIBLE }
        val detail = page(main, 2, R.id.tv_take_order)
        val ticket = JSON.parseObject(detail.weex().options!!["params"] as String)
        // The ticketId in the page's params picks the backend ticket. Its company must match the
        // client name the tab shows.
        val shown = b.list("projectTickets").map { it.asJsonObject }.first { it["ticketId"].asInt == ticket.getIntValue("ticketId") }
        assertEquals(listOf(text("allOrderDetail"), "工单详情", main.findViewById<TextView>(R.id.tv_client_name).text.toString()),
            listOf(detail.weex().template, detail.title(), shown["company"].asString))
    }

    @Test
    fun pageHostShowsTitleBarPushesTheNextPageAndShowsErrorWithoutBundle() {
        val main = start()
        val wallet = page(main, 4, R.id.tv_my_wallet)
        assertEquals(Color.WHITE, wallet.findViewById<TextView>(R.id.tv_title_text).currentTextColor)
        // The title bar's first child is painted the plain colour #187fff, behind white title
        // text.
        assertEquals(Color.parseColor("#187fff"), (wallet.findViewById<TitleView>(R.id.base_title_view).getChildAt(0).background as ColorDrawable).color)
        val list = page(main, 2, R.id.tv_all_project)
        val push = JSON.toJSONString(mapOf("url" to b.url + "bundles/allOrderDetail.js", "title" to "工单详情",
            "name" to "allOrderDetail", "params" to "{\"ticketId\":101,\"ticketKind\":1}"))
        // push names no source page. The started intent is read from the list page, the one
        // expected to start it.
        WXSDKEngine.getActivityNavBarSetter().push(push)
        val next = shadowOf(list).nextStartedActivity
        assertEquals(JumpActivity::class.java.name, list.packageManager.resolveActivity(next, 0)!!.activityInfo.name)
        val shown = Robolectric.buildActivity(JumpActivity::class.java, next).setup()
        val detail = shown.get()
        TestHost.await { detail.findViewById<ViewGroup>(R.id.fl_container).childCount > 0 }
        assertEquals(listOf(text("allOrderDetail"), "工单详情", mapOf("params" to "{\"ticketId\":101,\"ticketKind\":1}")),
            listOf(detail.weex().template, detail.title(), detail.weex().options))
        // once the pushed page is closed, the list page pushes from itself again
        shown.pause().stop().destroy()
        WXSDKEngine.getActivityNavBarSetter().push(push)
        // After the detail page is destroyed, a second push carries the list page's own instance
        // id as instanceId.
        assertEquals(list.weex().instanceId, shadowOf(list).nextStartedActivity.getStringExtra("instanceId"))
        // No bundle named "test" is stored, so the page shows its error view instead of content.
        val none = open(Intent(main, JumpActivity::class.java).putExtra("name", "test").putExtra("title", "测试"))
        assertEquals(View.VISIBLE, none.findViewById<View>(R.id.fl_error).visibility)
    }

    @Test
    fun toastLoadingTokenDatePickerAndDialAnswerThePage() {
        val page = page(start(), 2, R.id.tv_all_project)
        page.call("ToastModule", "showToast", "已刷新")
        assertEquals("已刷新", ShadowToast.getTextOfLatestToast())
        page.call("LoadingModule", "showLoading", mapOf("message" to "加载中..."))
        val loading = ShadowDialog.getLatestDialog()
        assertEquals("加载中...", loading.findViewById<TextView>(R.id.tx_loading).text)
        page.call("LoadingModule", "hideLoading")
        assertFalse(loading.isShowing)
        val token by UserPref(Constants.PREF_TOKEN, "")
        val v2Token by UserPref(Constants.PREF_OLD_TOKEN, "")
        // Both API fields get the backend URL with its trailing slash trimmed. getApiUrl below
        // returns it with the slash.
        val host = b.url.trimEnd('/')
        assertEquals(mapOf("token" to token, "v2Token" to v2Token, "apiUrl" to host, "v2ApiUrl" to host, "version" to "1.0.0"),
            page.answer("TokenModule", "getToken").data)
        assertEquals(b.url, page.answer("TokenModule", "getApiUrl").data)
        val date = page.answer("DatePickerModule", "openDatePicker", "date")
        TestHost.await { page.supportFragmentManager.findFragmentByTag("all") != null }
        (page.supportFragmentManager.findFragmentByTag("all") as DialogFragment).dialog!!.findViewById<View>(R.id.tv_sure).performClick()
        // The picker answers in epoch milliseconds. Confirming at once must land within one day
        // (86,400,000 ms) of now.
        assertTrue(Math.abs(date.data as Long - System.currentTimeMillis()) < 86_400_000)
        page.call("CommunicateModule", "dial", "4008001234")
        assertEquals("tel:4008001234", generateSequence { shadowOf(page).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }.dataString)
    }

    @Test
    fun orderPageShowsSopAndServiceTicketAndSaysWhenThereIsNoTicket() {
        val page = page(start(), 2, R.id.tv_all_project)
        // An empty serverTicket only produces a toast.
        page.call("CommonFuncModule", "checkServerTicket", mapOf("serverTicket" to ""))
        assertEquals("无服务单", ShadowToast.getTextOfLatestToast())
        page.call("CommonFuncModule", "checkSop", mapOf("ticketSop" to "<h3>SOP</h3>"))
        assertEquals("SOP详情", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title).text)
        page.call("CommonFuncModule", "checkServerTicket", mapOf("serverTicket" to b.url + "files/service-ticket/101.pdf"))
        assertEquals("服务单预览", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_pdf_title).text)
        // Opening the preview also saves the PDF into the cache under the name 101.pdf.
        TestHost.await { File(page.cacheDir, "101.pdf").exists() }
    }

    @Test
    fun walletPageEncryptsWithdrawalsAndBindsAndSharesWeChat() {
        // A second engineer, so the wallet binding below changes that user's wallet and not the
        // default one's.
        val other = "13800000002"
        val page = page(start(other), 4, R.id.tv_my_wallet)
        @Suppress("UNCHECKED_CAST")
        val sealed = page.answer("CommonFuncModule", "encryptWithdrawMsgWithNameString", "李工", "88.50").data as WeexResponseBean<Map<String, String>>
        // Money and name come back RSA-encrypted, and the backend's key decrypts them back to the
        // inputs.
        assertEquals(listOf(200, "RSA加密成功", "88.50", "李工"), listOf(sealed.code, sealed.msg, b.rsa.decrypt(sealed.data!!["money"]!!), b.rsa.decrypt(sealed.data!!["name"]!!)))
        assertEquals(WeexResponseBean(200, "获取版本号成功", 1), page.answer("CommonFuncModule", "getCurrentVersion").data)
        val wallet = b.db.getAsJsonObject("myWallets").getAsJsonObject(other)
        TestHost.weChatInstalled()
        try {
            val bind = page.answer("ThirdAccountModule", "wxBind")
            // The auth request is rebuilt from the started intent's extras to check its state.
            assertEquals("telvovan_bind", SendAuth.Req().apply { fromBundle(shadowOf(page).nextStartedActivity.extras) }.state)
            TestHost.weChatAnswers("071XyZwV3k2m8q")
            TestHost.await { bind.data != null }
            assertEquals(WeexResponseBean(200, "绑定成功！", null), bind.data)
            // The stored nickname ends with the last four characters of the code: "071XyZwV3k2m8q"
            // gives "2m8q".
            assertEquals("微信用户2m8q", wallet["wechat"].asString)
        } finally {
            // Clearing wechat and openid leaves the shared wallet unbound for later tests.
            wallet.addProperty("wechat", "")
            wallet.addProperty("openid", "")
        }
        page.call("ThirdAccountModule", "wxShare", mapOf("pageType" to "recruit", "sharePath" to "pages/recruit/detail?recruitId=1"))
        val sent = shadowOf(page).nextStartedActivity
        val share = SendMessageToWX.Req().apply { fromBundle(sent.extras) }
        // The SDK hands WeChat the mini program's page path with its ".html".
        assertEquals(listOf(ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME, "pages/recruit/detail.html?recruitId=1"),
            listOf(sent.component!!.packageName, (share.message.mediaObject as WXMiniProgramObject).path))
    }

    @Test
    fun locationDistanceScanAndPreviewAnswerThePage() {
        val page = page(start(), 2, R.id.tv_all_project)
        val located = page.answer("LocationModule", "getLocation")
        val fix = AMapLocation("gps").apply { errorCode = 0; latitude = 39.9042; longitude = 116.4074; address = "东长安街" }
        // the device goes on handing out its fix: the module's listener may be registered after the home tab's
        TestHost.await { TestHost.locationListeners().forEach { it.onLocationChanged(fix) }; located.data != null }
        // H5LocationBean takes longitude first, then latitude, then address.
        assertEquals(WeexResponseBean(200, "定位成功", H5LocationBean(116.4074, 39.9042, "东长安街")), located.data)
        val far = page.answer("CommonFuncModule", "getDistanceFormDestination", mapOf("lat" to "39.9142", "lng" to "116.4074")).data as WeexResponseBean<*>
        // 0.01° of latitude north on a 6,371 km sphere is 6371000 × π/180 × 0.01 ≈ 1,112 m, with 5
        // m of tolerance either way.
        assertEquals(1112f, (far.data as DistanceBean).distance, 5f)

        val scanned = page.answer("ScanModule", "scan")
        // The scan request is the next intent started for a result; no other is expected before
        // it.
        val asked = shadowOf(page).nextStartedActivityForResult
        val camera = Robolectric.buildActivity(CustomCaptureActivity::class.java, asked.intent).setup().get()
        camera.onScanResult("SN20250601")
        shadowOf(page).receiveResult(asked.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        assertEquals(WeexResponseBean(200, "扫码成功", H5ScanBean("SN20250601")), scanned.data)

        page.call("PicPreviewModule", "preview", mapOf("index" to 1, "images" to listOf("https://image.example/a.png", "https://image.example/b.png")))
        TestHost.await { page.supportFragmentManager.findFragmentByTag("preview_dialog")?.view != null }
        // index 1 selects the second of two images, shown counting from one as "2/2".
        assertEquals("2/2", page.supportFragmentManager.findFragmentByTag("preview_dialog")!!.view!!.findViewById<TextView>(R.id.tv_index).text)
    }

    @Test
    fun cameraModulePicksAndUploadsAndAnswersTheUrl() {
        val page = page(start(), 2, R.id.tv_all_project)
        val sent = page.answer("CameraModule", "takePhoto", mapOf("flag" to "repair", "limit" to "1"))
        TestHost.await { page.supportFragmentManager.findFragmentByTag("take_photo_dialog") != null }
        (page.supportFragmentManager.findFragmentByTag("take_photo_dialog") as DialogFragment).view!!.findViewById<View>(R.id.tv_album).performClick()
        val asked = generateSequence { shadowOf(page).nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_GET_CONTENT }
        val bytes = "photo ${System.nanoTime()}".toByteArray()
        val file = File(page.cacheDir, "repair.jpg").apply { writeBytes(bytes) }
        // A single pick comes back as the intent's data rather than as ClipData.
        shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        TestHost.await { sent.data != null }
        val answer = sent.data as WeexResponseBean<*>
        assertEquals(200 to "success", answer.code to answer.msg)
        // single fails unless exactly one URL comes back, matching the limit of "1".
        val url = (answer.data as List<*>).single() as String
        assertEquals(String(bytes), storage.files[url.removePrefix("https://image.example/")]?.let { String(it) })
    }

    @Test
    fun smartRefreshViewSendsRefreshAndLoadMoreToThePage() {
        val page = page(start(), 2, R.id.tv_all_project)
        val weex = page.weex()
        val root = weex.rootComponent as WXVContainer<*>
        // The class registered as SmartRefreshView is built through its only constructor, with the
        // page's instance and the root as parent.
        val refresh = WXSDKEngine.getComponentClass("SmartRefreshView")!!.constructors.single().newInstance(weex, root) as SmartRefreshView
        root.addSubView(refresh.hostView, -1)
        refresh.addSubView(TextView(page), 0)
        // Without these events added, refreshing and loading more would fire nothing to the page.
        refresh.addEvent("refresh")
        refresh.addEvent("loadmore")
        refresh.hostView.autoRefresh()
        TestHost.await { weex.firedEvents.any { it.type == "refresh" } }
        refresh.finishRefresh()
        // The refresh must have ended before load more is triggered, so the two do not overlap.
        TestHost.await { !refresh.hostView.isRefreshing }
        refresh.hostView.autoLoadMore()
        TestHost.await { weex.firedEvents.any { it.type == "loadmore" } }
        // Exactly two events were fired on this instance, both carrying this component's ref.
        assertEquals(listOf(refresh.ref, refresh.ref), weex.firedEvents.map { it.ref })
    }
}
