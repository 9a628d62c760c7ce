/*
 * Drives the app's entry path under Robolectric: splash routing, the guide pages, login codes,
 * visitor entry, registration with an area pick, the main tab bar and logout. The tests talk to
 * the local Backend through TestHost. They read the codes it issues from backend.sms and the
 * requests it received from backend.calls. Each step is judged by the next activity the screen
 * asks to start. Preferences written by one step, such as the first-run flag and tokens, decide
 * where the next launch goes, so the steps inside a test must run in their written order.
 */
package com.telvovan.common

import android.app.Activity
import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import cn.obsarix.common_config.util.UserPref
import cn.obsarix.common_ui.navigation.TabBottomNavigation
import com.telvovan.MainActivity
import com.telvovan.R
import com.telvovan.TestHost
import com.telvovan.TestHost.backend
import com.telvovan.open
import com.telvovan.row
import com.telvovan.tap
import com.telvovan.common.activity.AuthenticationActivity
import com.telvovan.common.activity.GuideActivity
import com.telvovan.common.activity.LoginActivity
import com.telvovan.common.activity.RegisterActivity
import com.telvovan.common.activity.SplashActivity
import com.telvovan.common.util.ConfigPref
import com.telvovan.config.Constants
import com.telvovan.my.activity.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class StartPathTest {

    @Before
    fun setUp() = TestHost.pointAtBackend()

    /**
     * Launching with ACTION_MAIN and calling setup() takes the activity through create, start and
     * resume, so any routing it does there has already been queued when this returns.
     */
    private fun <T : Activity> start(cls: Class<T>): T = Robolectric.buildActivity(cls, Intent(Intent.ACTION_MAIN)).setup().get()

    /**
     * Only the class name is compared. nextScreen waits for a started intent that has a component,
     * so a screen that starts nothing ends in the five-second timeout.
     */
    private fun screenAfter(activity: Activity) = TestHost.nextScreen(activity).component!!.className

    /**
     * Writes false to the first-run flag through the same preference delegate the app reads, so
     * the next splash launch skips the guide.
     */
    private fun seen() { var firstIn by ConfigPref(Constants.IS_FIRST_IN, true); firstIn = false }

    private fun Activity.text(id: Int, value: String) = findViewById<EditText>(id).setText(value)

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun launchRoutesByFirstRunAndLogin() {
        // The order matters: with no first-run flag cleared and no token the splash goes to the
        // guide; clearing the flag sends it to login; a stored token then sends it to main.
        assertEquals(GuideActivity::class.java.name, screenAfter(start(SplashActivity::class.java)))
        seen()
        assertEquals(LoginActivity::class.java.name, screenAfter(start(SplashActivity::class.java)))
        TestHost.loginAs("13800000001")
        assertEquals(MainActivity::class.java.name, screenAfter(start(SplashActivity::class.java)))
    }

    @Test
    fun launchShowsTheUpdaterWhenTheServerHasANewerVersion() {
        // The backend's version record is edited in place; the finally block puts 1.0.0 back so
        // later tests in the same JVM are not offered an update.
        val version = backend.db.getAsJsonObject("version")
        version.addProperty("appVersion", "9.0.0")
        try {
            start(SplashActivity::class.java)
            // Only checks that the latest dialog is showing, not which dialog it is.
            TestHost.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        } finally {
            version.addProperty("appVersion", "1.0.0")
        }
    }

    @Test
    fun guideLastPageGoesToLoginAndIsNotShownAgain() {
        val guide = start(GuideActivity::class.java)
        val pages = guide.findViewById<ViewPager>(R.id.vp_pages)
        // count - 1 is the last page, e.g. 3 for four pages; the leave button is tapped from
        // there.
        pages.currentItem = pages.adapter!!.count - 1
        guide.click(R.id.iv_toMain)
        assertEquals(LoginActivity::class.java.name, screenAfter(guide))
        // A read-only delegate that reads the stored flag the guide wrote.
        val firstIn by ConfigPref(Constants.IS_FIRST_IN, true)
        assertFalse(firstIn)
    }

    @Test
    fun codeIsSentOnlyForAnElevenDigitPhone() {
        val login = start(LoginActivity::class.java)
        // Ten digits are refused with a toast before any request, so backend.sms has no entry; the
        // same field with eleven digits gets a code once the request lands.
        login.text(R.id.et_verify_code, "1380000000")
        login.click(R.id.cdt_code)
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        assertNull(backend.sms["1380000000"])
        login.text(R.id.et_verify_code, "13800000001")
        login.click(R.id.cdt_code)
        TestHost.await { backend.sms["13800000001"] != null }
    }

    /**
     * Shared login steps: type the phone, ask for a code, wait until the backend has one, then
     * enter that code, or the given one when it is not null, and tap login. The caller reads the
     * outcome from the returned screen.
     */
    private fun logIn(phone: String, code: String?): LoginActivity {
        val login = start(LoginActivity::class.java)
        login.text(R.id.et_verify_code, phone)
        login.click(R.id.cdt_code)
        TestHost.await { backend.sms[phone] != null }
        login.text(R.id.et_code, code ?: backend.sms[phone]!!)
        login.click(R.id.tv_login)
        return login
    }

    @Test
    fun loginWithTheCodeReachesMainOrAuthentication() {
        // The same steps must route the first phone to main and the second to authentication, so
        // the route depends on the user record the backend returns.
        assertEquals(MainActivity::class.java.name, screenAfter(logIn("13800000001", null)))
        assertEquals(AuthenticationActivity::class.java.name, screenAfter(logIn("13800000002", null)))
    }

    @Test
    fun wrongCodeIsRefused() {
        val before = backend.calls.size
        val login = logIn("13800000001", "000000")
        // Calls made before this test are dropped, so only this login's POST ends the wait.
        TestHost.await { backend.calls.drop(before).contains("POST nretail/engineer/app/v3/login/mobile") }
        // A condition that already holds still idles the main looper once, which lets the reply's
        // callbacks run before the checks below.
        TestHost.await { true }
        // A null component means the screen stayed put, and the token preference is still empty.
        assertNull(Shadows.shadowOf(login).nextStartedActivity?.component)
        val token by UserPref(Constants.PREF_TOKEN, "")
        assertEquals("", token)
    }

    /** A visitor sees the home tab's data; the document a card opens belongs to engineers and is refused. */
    @Test
    fun visitorSeesTheHomeButNotAnEngineersDocument() {
        val login = start(LoginActivity::class.java)
        login.click(R.id.tv_visitor_login)
        val main = open(MainActivity::class.java, TestHost.nextScreen(login))
        val visitor by UserPref(Constants.PREF_IS_VISITOR, false)
        assertTrue(visitor)
        val phone by UserPref(Constants.PREF_CUSTOM_PHONE_NUM, "")
        val cards = main.findViewById<RecyclerView>(R.id.rv_project)
        // Waits for both home replies: the card count matching the backend's homeCourses and the
        // customer phone stored in preferences. phone is a delegate, so each read inside the
        // lambda sees the current stored value.
        TestHost.await { cards.adapter!!.itemCount == backend.list("homeCourses").size() && phone == "4008001234" }
        // No toast means neither request was refused for the visitor.
        assertNull(ShadowToast.getTextOfLatestToast())
        cards.row(1).tap()
        // The card's link_url is fetched straight from the backend, and the page must be the
        // login-required one.
        assertTrue(URL(TestHost.nextScreen(main).getStringExtra("link_url")).readText().contains("<h1>请先登录</h1>"))
    }

    @Test
    fun registerWithAreaAndAgreementReachesAuthentication() {
        val register = start(RegisterActivity::class.java)
        register.text(R.id.et_verify_code, "13900000009")
        register.click(R.id.cdt_code)
        TestHost.await { backend.sms["13900000009"] != null && register.findViewById<View>(R.id.tv_register).isShown }
        register.text(R.id.et_code, backend.sms["13900000009"]!!)
        register.findViewById<CheckBox>(R.id.cb_protocol).isChecked = true
        register.findViewById<View>(R.id.tv_register).tap()
        // The code and agreement are set but no area is picked, so the tap is refused with the
        // address toast.
        assertEquals("请选择一个有效的地址", ShadowToast.getTextOfLatestToast())
        Thread.sleep(1100) // the register button takes one tap a second
        register.click(R.id.ll_area)
        val dialog = ShadowDialog.getLatestDialog()
        // Rows exist only after the list is measured and laid out. measure(0, 0) is UNSPECIFIED on
        // both axes, and the 480 by 2000 layout gives room for the wanted row.
        fun tapRow(id: Int, row: Int = 0) {
            val list = dialog.findViewById<RecyclerView>(id)
            list.measure(0, 0); list.layout(0, 0, 480, 2000)
            list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        }
        // Taps the first row of the pick list twice, once for each list it shows in turn.
        repeat(2) { tapRow(R.id.rv_pick_list) }
        tapRow(R.id.rv_select, 2) // the district entry is tapped to pick it again
        tapRow(R.id.rv_pick_list)
        assertTrue(register.findViewById<TextView>(R.id.tv_area).text.startsWith("北京"))
        register.findViewById<View>(R.id.tv_register).tap()
        assertEquals(AuthenticationActivity::class.java.name, screenAfter(register))
        // A positive areaId on the new user shows that the picked area was sent with the
        // registration.
        assertTrue(backend.users().any { it.get("phone").asString == "13900000009" && it.get("areaId").asInt > 0 })
    }

    @Test
    fun mainShowsFiveTabsSwitchesAndBindsTheDevice() {
        TestHost.loginAs("13800000001")
        val main = start(MainActivity::class.java)
        val nav = main.findViewById<TabBottomNavigation>(R.id.bottom_nav)
        // Tab index 3 must show the fragment tagged device and hide the one tagged main.
        assertEquals(5, nav.childCount)
        nav.getChildAt(3).performClick()
        TestHost.await { main.supportFragmentManager.findFragmentByTag("device")?.isVisible == true }
        assertFalse(main.supportFragmentManager.findFragmentByTag("main")!!.isVisible)
        assertTrue(nav.getChildAt(3).isSelected && !nav.getChildAt(0).isSelected)
        // Opening main for a logged-in user is expected to register the device; the wait ends once
        // the user record gains a device field.
        TestHost.await { backend.users().first { it.get("phone").asString == "13800000001" }.has("device") }
    }

    @Test
    fun logoutClearsTheUserAndReturnsToLogin() {
        // Logout is checked from two places, each behind a confirm dialog: the settings exit
        // button and the authentication screen's right title button.
        TestHost.loginAs("13800000001")
        val setting = start(SettingActivity::class.java)
        setting.click(R.id.tv_exit)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals(LoginActivity::class.java.name, screenAfter(setting))
        val token by UserPref(Constants.PREF_TOKEN, "")
        assertEquals("", token)

        TestHost.loginAs("13800000002")
        val auth = start(AuthenticationActivity::class.java)
        auth.findViewById<View>(R.id.tv_right).tap()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals(LoginActivity::class.java.name, screenAfter(auth))
        // token is a delegate, so this read fetches the preference again after the second logout.
        assertEquals("", token)
    }
}
