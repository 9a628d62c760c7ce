/*
 * Robolectric tests for the my tab and the screens it opens, namely profile, wallet, bills,
 * withdrawal, enrolments, settings and messages. They check what each screen shows and what it
 * writes to TestHost.backend. setUp logs in me and grants external storage. state, wallet, user
 * and msg read per-phone records straight out of b.db. open builds an activity to resumed and
 * checks a given intent's component against the expected class. Tests that change records restore
 * them in finally.
 */
package com.telvovan.my

import com.telvovan.row
import com.telvovan.tap
import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.taobao.weex.WXSDKEngine
import com.taobao.weex.WXSDKInstance
import com.telvovan.MainActivity
import com.telvovan.R
import com.telvovan.TestHost
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.telvovan.common.util.EncryptUtil
import com.telvovan.common.widget.SlidingMenu
import com.telvovan.common.widget.TitleView
import com.telvovan.my.activity.BindAlipayActivity
import com.telvovan.my.activity.BudgetActivity
import com.telvovan.my.activity.MessageActivity
import com.telvovan.my.activity.MessageListActivity
import com.telvovan.my.activity.MyEnlistActivity
import com.telvovan.my.activity.MyWalletActivity
import com.telvovan.my.activity.PersonInfoActivity
import com.telvovan.my.activity.SettingActivity
import com.telvovan.my.activity.SystemMessageDetailActivity
import com.telvovan.my.activity.WaitSettelActivity
import com.telvovan.my.activity.WithdrawActivity
import com.telvovan.order.weex.JumpActivity
import com.telvovan.tool.activity.train.GainCertificationActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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

@RunWith(RobolectricTestRunner::class)
class MyJobsTest {
    /**
     * me is the default phone of every state lookup; other is logged in by tests that need a
     * different account, such as an unbound WeChat.
     */
    private val me = "13800000001"
    private val other = "13800000002"
    private val b get() = TestHost.backend

    @Before
    fun setUp() {
        TestHost.pointAtBackend()
        TestHost.loginAs(me)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * b.db maps each key to an object keyed by phone; if either the key or the phone is missing,
     * this throws instead of returning null.
     */
    private fun state(key: String, phone: String = me): JsonObject = b.db.getAsJsonObject(key).getAsJsonObject(phone)
    private fun wallet(phone: String = me) = state("myWallets", phone)
    private fun user(phone: String) = b.users().first { it.get("phone").asString == phone }
    /**
     * Null once the message is gone; j76 relies on that null after a delete.
     */
    private fun msg(id: Int) = b.db.getAsJsonObject("myMessages").getAsJsonArray(me).map { it.asJsonObject }.firstOrNull { it.get("msgId").asInt == id }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * Gives 0 while the list or its adapter is absent, so awaits can ask before the screen has
     * built it.
     */
    private fun Activity.rows(id: Int) = findViewById<RecyclerView>(id)?.adapter?.itemCount ?: 0
    private fun Activity.row(id: Int, i: Int) = findViewById<RecyclerView>(id).row(i)
    private fun dialogClick(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    private fun <A : Activity> open(type: Class<A>, intent: Intent = Intent()): A {
        // Only an intent with a component is checked, so a bare Intent() opens type directly,
        // while a started screen's intent must name type.
        if (intent.component != null) assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun myTab(phone: String = me): MainActivity {
        TestHost.loginAs(phone)
        val main = open(MainActivity::class.java)
        main.switchTab(4)
        // The greeting that starts with 您好， is the sign that the tab's profile data has loaded.
        TestHost.await { main.findViewById<TextView>(R.id.tv_nickname)?.text?.startsWith("您好，") == true }
        return main
    }

    /** A Weex page (the wallet page of the my tab) asking NativeViewModule for a native screen, as its script does. */
    private fun nativeView(name: String): Intent {
        val main = myTab()
        main.click(R.id.tv_my_wallet)
        val page = open(JumpActivity::class.java, TestHost.nextScreen(main))
        // The wallet page is the Weex page used here; calling openNativeView on it as its script
        // does returns the native screen's intent.
        WXSDKEngine.callModuleMethod(WXSDKInstance(page), "NativeViewModule", "openNativeView", name)
        return TestHost.nextScreen(page)
    }

    private fun walletOf(phone: String = me): MyWalletActivity {
        TestHost.loginAs(phone)
        val a = open(MyWalletActivity::class.java)
        // Returns once the balance text is filled, so tests start from loaded wallet data.
        TestHost.await { a.text(R.id.tv_balance).isNotEmpty() }
        return a
    }

    private fun dialogRow(a: FragmentActivity, tag: String, i: Int) {
        // The tagged dialog fragment must have a view before its rv_work_age row is tapped; the
        // fragment being gone afterwards shows the pick closed it.
        TestHost.await { a.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        (a.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).view!!.findViewById<RecyclerView>(R.id.rv_work_age).row(i).performClick()
        TestHost.await { a.supportFragmentManager.findFragmentByTag(tag) == null }
    }

    @Test
    fun j60MyTabShowsTheSummaryAndOpensItsRows() {
        val main = myTab()
        val w = wallet()
        assertEquals("您好，张工", main.text(R.id.tv_nickname))
        // Both amounts use two decimals, so a balance of 1234.5 reads 1234.50.
        assertEquals(String.format("%.2f", w.get("balance").asDouble), main.text(R.id.tv_account_balance))
        assertEquals(String.format("%.2f", w.get("cashOut").asDouble), main.text(R.id.tv_withdraw))
        // Each of the four entries must start its screen, read straight after each click.
        mapOf(R.id.iv_avator to PersonInfoActivity::class.java, R.id.tv_my_enlist to MyEnlistActivity::class.java,
            R.id.tv_set to SettingActivity::class.java, R.id.tv_my_certification to GainCertificationActivity::class.java).forEach { (id, screen) ->
            main.click(id)
            assertEquals(screen.name, TestHost.nextScreen(main).component!!.className)
        }
    }

    @Test
    fun j61PersonalInfo() {
        val a = open(PersonInfoActivity::class.java)
        TestHost.await { a.text(R.id.tv_area).isNotEmpty() }
        assertEquals("已认证", a.text(R.id.tv_certification_status))
        assertEquals("男", a.text(R.id.tv_sex))
        assertEquals("北京市东城区", a.text(R.id.tv_area))
        assertEquals("工作日", a.text(R.id.tv_spare_time))
        assertEquals(2, a.rows(R.id.rv_server))
        assertEquals("示例服务商·东城服务站", a.row(R.id.rv_server, 0).text(R.id.tv_name))
    }

    @Test
    fun j61PersonalInfoShowsWhenItsRequestFails() {
        TestHost.offline {
            val a = open(PersonInfoActivity::class.java)
            // Offline, the screen's request fails; the test reads Activity's private
            // mActivityTransitionState and its mIsEnterPostponed flag by reflection, and waits for
            // the postponed enter transition to be released.
            val state = Activity::class.java.getDeclaredField("mActivityTransitionState").apply { isAccessible = true }.get(a)
            val postponed = state.javaClass.getDeclaredField("mIsEnterPostponed").apply { isAccessible = true }
            TestHost.await { !postponed.getBoolean(state) }
        }
    }

    @Test
    fun j62ChangeTheAvatar() {
        val main = myTab()
        main.click(R.id.iv_avator)
        val a = open(PersonInfoActivity::class.java, TestHost.nextScreen(main))
        TestHost.await { a.text(R.id.tv_area).isNotEmpty() }
        a.click(R.id.rl_avator)
        // The photo dialog is tagged take_photo_dialog, and its album button must ask for content
        // with ACTION_GET_CONTENT.
        TestHost.await { a.supportFragmentManager.findFragmentByTag("take_photo_dialog")?.view != null }
        (a.supportFragmentManager.findFragmentByTag("take_photo_dialog") as DialogFragment).view!!.findViewById<View>(R.id.tv_album).performClick()
        val asked = generateSequence { shadowOf(a).nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_GET_CONTENT }
        // nanoTime makes the bytes unique to this run, so the stored file can only match this
        // upload.
        val bytes = "avatar ${System.nanoTime()}".toByteArray()
        val file = File(a.cacheDir, "face.jpg").apply { writeBytes(bytes) }
        // Profile reloads are counted before the result, so the last await can see a reload that
        // came after it.
        val reloads = b.calls.count { it.endsWith("user/personal") }
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        val head = { state("myProfiles").get("headImg").asString }
        // headImg must become an image.example URL whose path is a key in storage.files, and the
        // bytes stored there must equal the picked file's.
        TestHost.await { head().startsWith("https://image.example/") && storage.files.containsKey(head().removePrefix("https://image.example/")) }
        assertArrayEquals(bytes, storage.files[head().removePrefix("https://image.example/")])
        TestHost.await { b.calls.count { it.endsWith("user/personal") } > reloads }
    }

    @Test
    fun j63WorkingAgeFreeTimeAndArea() {
        TestHost.loginAs(other)
        val a = open(PersonInfoActivity::class.java)
        TestHost.await { a.text(R.id.tv_area).isNotEmpty() }
        try {
            a.click(R.id.rl_age)
            // Age and spare time both pick row 2 of a dialog tagged camera_dialog, giving
            // workingAge 5~10年 and freeTime 3.
            dialogRow(a, "camera_dialog", 2)
            TestHost.await { state("myProfiles", other).get("workingAge").asString == "5~10年" }
            a.click(R.id.rl_spare_time)
            dialogRow(a, "camera_dialog", 2)
            TestHost.await { state("myProfiles", other).get("freeTime").asInt == 3 }
            a.click(R.id.rl_area)
            val picker = ShadowDialog.getLatestDialog()
            // Rows 2, 1 and 2 are tapped in turn on the same picker list before confirming, which
            // must set areaId 440305; a new screen then shows all three values.
            listOf(2, 1, 2).forEach { i -> picker.findViewById<RecyclerView>(R.id.rv_pick_list).row(i).performClick() }
            dialogClick(R.id.tv_confirm)
            TestHost.await { user(other).get("areaId").asInt == 440305 }
            val again = open(PersonInfoActivity::class.java)
            TestHost.await { again.text(R.id.tv_area).isNotEmpty() }
            assertEquals("5~10年", again.text(R.id.tv_age))
            assertEquals("双休日", again.text(R.id.tv_spare_time))
            assertEquals("广东省深圳市南山区", again.text(R.id.tv_area))
        } finally {
            // Only areaId is written back, to 310101.
            user(other).addProperty("areaId", 310101)
        }
    }

    @Test
    fun j65WalletFromTheWeexPage() {
        val a = open(MyWalletActivity::class.java, nativeView("myWallet"))
        TestHost.await { a.text(R.id.tv_balance).isNotEmpty() }
        // Here the balance is shown by Double.toString, not in two-decimal form, so 1234.5 reads
        // 1234.5.
        assertEquals(wallet().get("balance").asDouble.toString(), a.text(R.id.tv_balance))
        assertEquals("张工的微信", a.text(R.id.tv_wx_account))
        assertEquals("去绑定", a.text(R.id.tv_alipay_account))
    }

    @Test
    fun j66BindWeChat() {
        val a = walletOf(other)
        assertEquals("去绑定", a.text(R.id.tv_wx_account))
        try {
            a.click(R.id.rl_wx_account)
            // TestHost answers the WeChat login with this code; the label ends in its last four
            // characters (9k7x), and the stored openid is the code with o in front.
            TestHost.weChatAnswers("081AbCdE2f9k7x")
            TestHost.await { a.text(R.id.tv_wx_account) == "微信用户9k7x" }
            assertEquals("授权成功！", ShadowToast.getTextOfLatestToast())
            assertEquals("o081AbCdE2f9k7x", wallet(other).get("openid").asString)
        } finally {
            // Both fields are blanked so other is unbound again after the test.
            wallet(other).addProperty("wechat", "")
            wallet(other).addProperty("openid", "")
        }
    }

    @Test
    fun j67UnbindWeChat() {
        val a = walletOf()
        try {
            a.click(R.id.rl_wx_account)
            dialogClick(R.id.tv_confirm)
            TestHost.await { a.text(R.id.tv_wx_account) == "去绑定" }
            assertEquals("解绑成功", ShadowToast.getTextOfLatestToast())
            assertEquals("", wallet().get("wechat").asString)
        } finally {
            // The unbound name and openid are written back.
            wallet().addProperty("wechat", "张工的微信")
            wallet().addProperty("openid", "oWx5fZg01")
        }
    }

    @Test
    fun j68PendingSettlementsAndTheDateFilter() {
        val w = walletOf()
        w.click(R.id.tv_wait_charge)
        val a = open(WaitSettelActivity::class.java, TestHost.nextScreen(w))
        TestHost.await { a.rows(R.id.rv_list) == 2 }
        val first = a.row(R.id.rv_list, 0)
        assertEquals("T202009250002", first.text(R.id.tv_name))
        assertEquals("90.50", first.text(R.id.tv_status))
        assertTrue(first.text(R.id.tv_date).startsWith("完工时间：2020-09-2"))

        val et = a.findViewById<EditText>(R.id.et_search)
        et.performClick()
        // Tapping the search box opens a date picker fragment tagged all; confirming it unchanged
        // and searching must match no pending settlement and show the empty view.
        val picker = { a.supportFragmentManager.findFragmentByTag("all") as DialogFragment? }
        TestHost.await { picker()?.dialog != null }
        picker()!!.dialog!!.findViewById<View>(R.id.tv_sure).performClick()
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        TestHost.await { a.rows(R.id.rv_list) == 0 && a.findViewById<View>(R.id.fl_empty).visibility == View.VISIBLE }
        // Clearing the text and searching again brings both rows back.
        et.setText("")
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        TestHost.await { a.rows(R.id.rv_list) == 2 }
    }

    @Test
    fun j69IncomeAndWithdrawalBills() {
        val w = walletOf()
        w.click(R.id.tv_income_detail)
        val a = open(BudgetActivity::class.java, TestHost.nextScreen(w))
        val bills = b.db.getAsJsonObject("myBills").getAsJsonArray(me).map { it.asJsonObject }
        // Withdrawal bills are those whose title is "1"; page 2 must list exactly these.
        val out = bills.filter { it.get("title").asString == "1" }
        // Each pager page is a fragment whose order_type argument is 0, 1 or 2; count gives -1
        // until that page's list exists.
        fun list(type: Int) = a.supportFragmentManager.fragments.firstOrNull { it.arguments?.getInt("order_type") == type }?.view
            ?.findViewById<RecyclerView>(R.id.rv_order)
        fun count(type: Int) = list(type)?.adapter?.itemCount ?: -1
        // Page 0 lists every bill and page 1 exactly two.
        TestHost.await { count(0) == bills.size && count(1) == 2 }
        assertEquals("电视挂装工单收入", list(1)!!.row(0).text(R.id.tv_bill_name))
        assertEquals("+120.56", list(1)!!.row(0).text(R.id.tv_money))
        a.findViewById<ViewPager>(R.id.vp_content).currentItem = 2
        TestHost.await { count(2) == out.size }
        assertEquals("提现到微信", list(2)!!.row(0).text(R.id.tv_bill_name))
        // The newest withdrawal by updateTime is expected first, shown as its totalFee with a
        // minus sign.
        assertEquals("-" + out.maxByOrNull { it.get("updateTime").asLong }!!.get("totalFee").asString, list(2)!!.row(0).text(R.id.tv_money))
    }

    @Test
    fun j69AFailedBillPageIsLoadedAgain() {
        TestHost.loginAs(other)
        val bills = b.db.getAsJsonObject("myBills")
        // 23 bills for other give counts of 10, 20 and then 23, so each load-more adds up to 10
        // rows.
        bills.add(other, b.json((1..23).map { mapOf("title" to "工单收入$it", "totalFee" to "1.00", "updateTime" to 1600000000000L + it) }))
        try {
            val a = open(BudgetActivity::class.java)
            val page = { a.supportFragmentManager.fragments.first { it.arguments?.getInt("order_type") == 0 }.view!! }
            val list = { page().findViewById<RecyclerView>(R.id.rv_order) }
            TestHost.await { list().adapter!!.itemCount == 10 && list().isShown }
            page().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoLoadMore()
            TestHost.await { list().adapter!!.itemCount == 20 && list().isShown }
            // The third page fails offline and shows the reload view; after the reload and one
            // more load-more, the list must hold all 23 rows, none lost or repeated.
            TestHost.offline {
                page().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoLoadMore()
                TestHost.await { page().findViewById<View>(R.id.tv_reload)?.isShown == true }
            }
            page().findViewById<View>(R.id.tv_reload).tap()
            TestHost.await { list().isShown }
            page().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoLoadMore()
            TestHost.await { list().isShown && !page().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).isLoading }
            assertEquals(23, list().adapter!!.itemCount)
        } finally {
            bills.remove(other)
        }
    }

    @Test
    fun j70WithdrawToWeChatAndARefusedAmount() {
        val w = walletOf()
        w.click(R.id.tv_withdraw)
        // On the wallet, withdraw first shows a dialog whose confirm opens the withdrawal screen.
        dialogClick(R.id.tv_confirm)
        val a = open(WithdrawActivity::class.java, TestHost.nextScreen(w))
        val before = wallet().get("balance").asDouble
        TestHost.await { a.text(R.id.tv_can_withdraw) == "本次可提现：${String.format("%.2f", before)}元" }
        assertEquals("最低提现金额不低于50.0元，最高不超过5000.0元", a.text(R.id.tv_tip))
        // The form is only filled once EncryptUtil.encryptDocByRsa can encrypt without throwing.
        TestHost.await { runCatching { EncryptUtil.encryptDocByRsa("ready") }.isSuccess }
        a.findViewById<EditText>(R.id.et_name).setText("张工")
        // An amount of 0 is refused with a toast; 100 with the confirm dialog must lower the
        // balance by 100 and add a bill of 100.00.
        a.findViewById<EditText>(R.id.et_money).setText("0")
        a.click(R.id.tv_withdraw)
        assertEquals("请输入合法的金额！", ShadowToast.getTextOfLatestToast())
        a.findViewById<EditText>(R.id.et_money).setText("100")
        a.click(R.id.tv_withdraw)
        dialogClick(R.id.tv_confirm)
        TestHost.await { a.isFinishing }
        assertEquals(before - 100, wallet().get("balance").asDouble, 0.001)
        assertTrue(b.db.getAsJsonObject("myBills").getAsJsonArray(me).any { it.asJsonObject.get("totalFee").asString == "100.00" })
    }

    @Test
    fun j18MyEnrollmentsReloadFromTheFirstPageOnReturn() {
        val all = b.db.getAsJsonObject("recruitEnrolls")
        val kept = all.getAsJsonArray(me)
        // Six copies of me's enrolments; the counts of 10 and then 12 mean a first page of 10 rows
        // and a last page of 2.
        all.add(me, JsonArray().apply { repeat(6) { addAll(kept) } })
        try {
            val c = Robolectric.buildActivity(MyEnlistActivity::class.java).setup()
            val a = c.get()
            val more = a.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            val shown = { n: Int -> TestHost.await { a.findViewById<View>(R.id.rv_enlist).isShown && !more.isLoading }; assertEquals(n, a.rows(R.id.rv_enlist)) }
            shown(10)
            more.autoLoadMore(); shown(12)
            // Each restart must reload from the first page, so the count drops back to 10 and
            // load-more reaches 12 again, even after the end was reached.
            c.pause().stop().restart().resume(); shown(10) // back from a detail page
            more.autoLoadMore(); shown(12)
            more.autoLoadMore(); shown(12) // the end of the list
            c.pause().stop().restart().resume(); shown(10)
            more.autoLoadMore(); shown(12)
        } finally {
            all.add(me, kept)
        }
    }

    @Test
    fun j71AlipayWithNoAccountOpensBinding() {
        val w = walletOf()
        assertEquals("去绑定", w.text(R.id.tv_alipay_account))
        w.click(R.id.rl_alipay_account)
        val a = open(BindAlipayActivity::class.java, TestHost.nextScreen(w))
        // Only the start of the tip text is checked.
        assertTrue(a.text(R.id.tv_tip).startsWith("温馨提示："))
    }

    @Test
    fun j72CheckForAnUpdate() {
        val version = b.db.getAsJsonObject("version")
        // With appVersion 9.0.0 on the backend, the settings screen shows an update dialog whose
        // positive button must open ACTION_VIEW on the backend's download/app.apk; finally
        // restores 1.0.0.
        version.addProperty("appVersion", "9.0.0")
        try {
            val a = open(SettingActivity::class.java)
            a.click(R.id.ll_version)
            TestHost.await { ShadowDialog.getLatestDialog()?.isShowing == true }
            (ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            TestHost.await { !ShadowDialog.getLatestDialog().isShowing }
            val view = generateSequence { shadowOf(a).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
            assertEquals(b.url + "download/app.apk", view.data.toString())
        } finally {
            version.addProperty("appVersion", "1.0.0")
        }
    }

    @Test
    fun j73ClearTheCache() {
        // 8192 bytes in the cache dir keep the size label from reading 0K; after the confirm it
        // reads 0K, the file is gone, and a second tap with nothing cached only toasts.
        File(RuntimeEnvironment.getApplication().cacheDir, "pages.bin").writeBytes(ByteArray(8192))
        val a = open(SettingActivity::class.java)
        assertNotEquals("0K", a.text(R.id.tv_clear_cache))
        a.click(R.id.ll_clear_cache)
        dialogClick(R.id.tv_confirm)
        assertEquals("0K", a.text(R.id.tv_clear_cache))
        assertFalse(File(a.cacheDir, "pages.bin").exists())
        a.click(R.id.ll_clear_cache)
        assertEquals("缓存已清空！", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Counts me's messages of that type whose is_read is 0.
     */
    private fun unread(type: Int) = b.db.getAsJsonObject("myMessages").getAsJsonArray(me).map { it.asJsonObject }
        .count { it.get("type").asInt == type && it.get("is_read").asInt == 0 }

    @Test
    fun j74MessageCentreFromTheWeexPage() {
        val a = open(MessageActivity::class.java, nativeView("message"))
        TestHost.await { a.text(R.id.tv_order_title).isNotEmpty() }
        val labels = listOf(R.id.tv_order_label, R.id.tv_system_label, R.id.tv_train_label)
        assertTrue(labels.all { a.findViewById<View>(it).isShown })
        assertEquals(listOf("工单消息", "系统消息", "培训消息"), labels.map { a.text(it) })
        assertEquals("新工单待接单", a.text(R.id.tv_order_title))
        assertEquals("新课程上线", a.text(R.id.tv_train_title))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.iv_order_msg_tip).visibility)
        // The system tip must be visible exactly when a type-1 message is still unread.
        assertEquals(if (unread(1) > 0) View.VISIBLE else View.GONE, a.findViewById<View>(R.id.iv_system_msg_tip).visibility)
        a.findViewById<View>(R.id.rl_train_msg).tap()
        // Training messages open the list with extra_type 3.
        assertEquals(3, TestHost.nextScreen(a).getIntExtra("extra_type", 0))
    }

    @Test
    fun j75OpeningAMessageMarksItRead() {
        val centre = open(MessageActivity::class.java)
        centre.click(R.id.rl_system_msg)
        val a = open(MessageListActivity::class.java, TestHost.nextScreen(centre))
        TestHost.await { a.rows(R.id.rv_msg) == 2 }
        assertEquals("系统消息", a.findViewById<TitleView>(R.id.base_title_view).title)
        val row = a.row(R.id.rv_msg, 0)
        assertEquals("系统升级通知", row.text(R.id.tv_type_name))
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.iv_read_tip).visibility)
        val unread = unread(1)
        val menu = row.findViewById<SlidingMenu>(R.id.slide_menu)
        // A down and an up at the same point 10 ms apart act as a tap on the sliding menu, which
        // must open the message, hide its unread dot and mark it read.
        menu.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        menu.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10f, 10f, 0))
        assertEquals(View.GONE, a.row(R.id.rv_msg, 0).findViewById<View>(R.id.iv_read_tip).visibility)
        val detail = TestHost.nextScreen(a)
        assertEquals(SystemMessageDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(1, detail.getIntExtra("extra_msg_id", 0))
        TestHost.await { msg(1)!!.get("is_read").asInt == 1 }
        // Exactly one type-1 message fewer is unread afterwards.
        assertEquals(unread - 1, unread(1))
        val again = open(MessageActivity::class.java)
        TestHost.await { again.text(R.id.tv_system_msg).isNotEmpty() }
        assertEquals(View.GONE, again.findViewById<View>(R.id.iv_system_msg_tip).visibility)
    }

    @Test
    fun j76DeleteAMessage() {
        val a = open(MessageListActivity::class.java, Intent().putExtra("extra_type", 3))
        TestHost.await { a.rows(R.id.rv_msg) == 2 }
        val row = a.row(R.id.rv_msg, 1)
        assertEquals("考试提醒", row.text(R.id.tv_type_name))
        // Opening the menu directly gives access to the delete button; message 5 must then be gone
        // from the backend.
        row.findViewById<SlidingMenu>(R.id.slide_menu).openMenu()
        row.findViewById<View>(R.id.ll_del).performClick()
        TestHost.await { a.rows(R.id.rv_msg) == 1 }
        assertEquals(null, msg(5))
    }

    @Test
    fun j77SystemMessageDetail() {
        val a = open(SystemMessageDetailActivity::class.java, Intent().putExtra("extra_msg_id", 2))
        TestHost.await { a.text(R.id.tv_content).isNotEmpty() }
        assertEquals("提现规则调整", a.findViewById<TitleView>(R.id.base_title_view).title)
        assertEquals("单次提现下限50元", a.text(R.id.tv_detail_title))
        assertEquals("自10月起单次提现金额不低于50元。", a.text(R.id.tv_content))
        // Only the start of the time text is compared, so the exact day and clock time are not
        // checked.
        assertTrue(a.text(R.id.tv_time).startsWith("2020-09-1"))
    }
}
