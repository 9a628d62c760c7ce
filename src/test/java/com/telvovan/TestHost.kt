package com.telvovan

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import cn.obsarix.common_config.util.UserPref
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import com.telvovan.common.helper.LocationHelper
import com.telvovan.common.http.UrlConstainer
import com.telvovan.config.Constants
import com.telvovan.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.runner.Description
import org.junit.runner.notification.RunListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowPausedLooper
import server.Backend

/**
 * The host's part in the tests: the backend stand-in on this machine, the app's URLs pointed at it (as the app's own
 * FloatView switch does), and the main looper run until an answer has landed.
 */
object TestHost {

    val backend: Backend by lazy { Backend().start() }

    fun pointAtBackend() {
        UrlConstainer.appBaseUrl = backend.url
        UrlConstainer.v2AppBaseUrl = backend.url
        UrlConstainer.uploadTokenUrl = backend.url
        UrlConstainer.weexUrl = backend.url
        UrlConstainer.h5Url = backend.url + "h5/"
        UrlConstainer.h5AppUrl = backend.url + "h5app/"
    }

    /** Runs [act] while the network is lost (the app's API URLs at a closed port on this machine), then points them back. */
    fun <T> offline(act: () -> T): T {
        UrlConstainer.appBaseUrl = "http://127.0.0.1:1/"
        UrlConstainer.v2AppBaseUrl = UrlConstainer.appBaseUrl
        try { return act() } finally { pointAtBackend() }
    }

    /** A user who logged in earlier: the stand-in issues the tokens, the app keeps them as its login does. */
    fun loginAs(phone: String) {
        var token by UserPref(Constants.PREF_TOKEN, "")
        var v2Token by UserPref(Constants.PREF_OLD_TOKEN, "")
        var auth by UserPref(Constants.PREF_AUTH, "")
        token = backend.issueToken(phone)
        v2Token = backend.issueToken(phone)
        auth = backend.users().first { it.get("phone").asString == phone }.get("authStatus").asString
    }

    /** The next screen the activity starts; other intents (the debug overlay's settings page) are passed over. */
    fun nextScreen(activity: Activity): Intent {
        var next: Intent? = null
        await { next = shadowOf(activity).nextStartedActivity; next?.component != null }
        return next!!
    }

    /** WeChat on the device: signed as the SDK checks, and telling its SDK level. */
    fun weChatInstalled() {
        val sign = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME
            signatures = arrayOf(Signature(sign))
            applicationInfo = ApplicationInfo().apply {
                packageName = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME
                metaData = Bundle().apply { putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", com.tencent.mm.opensdk.constants.Build.SDK_INT) }
            }
        })
    }

    /** WeChat's part: its answer to the auth request, sent to the app's WXEntryActivity with the SDK's extras. */
    fun weChatAnswers(code: String) {
        val extras = Bundle()
        SendAuth.Resp().apply { errCode = 0; this.code = code; state = "telvovan_bind" }.toBundle(extras)
        val content = "weixin://sendresp?appid=wx_telvovan_app"
        val pkg = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME
        val sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT
        val sum = Class.forName("com.tencent.mm.opensdk.channel.a.a")
            .getMethod("a", String::class.java, Int::class.java, String::class.java).invoke(null, content, sdk, pkg) as ByteArray
        Robolectric.buildActivity(WXEntryActivity::class.java, Intent().putExtras(extras).putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
            .putExtra(ConstantsAPI.CONTENT, content).putExtra(ConstantsAPI.SDK_VERSION, sdk).putExtra(ConstantsAPI.APP_PACKAGE, pkg)
            .putExtra(ConstantsAPI.CHECK_SUM, sum)).setup()
    }

    /** The listeners the app registered on its AMap client, once it has one: the device hands its location fixes to them. */
    @Suppress("UNCHECKED_CAST")
    fun locationListeners(): List<AMapLocationListener> {
        val inner = AMapLocationClient::class.java.getDeclaredField("b").apply { isAccessible = true }.get(LocationHelper.mLocationClient)
        val field = inner.javaClass.getDeclaredField("e").apply { isAccessible = true }
        await { (field.get(inner) as List<*>?).orEmpty().isNotEmpty() }
        return (field.get(inner) as List<AMapLocationListener>).toList()
    }

    /** Runs the main looper until done() holds; fails after five seconds. */
    fun await(done: () -> Boolean) {
        val looper = Shadow.extract<ShadowPausedLooper>(Looper.getMainLooper())
        val end = System.nanoTime() + 5_000_000_000
        looper.idle()
        while (!done()) {
            check(System.nanoTime() < end) { "timed out" }
            looper.poll(50)
            looper.idle()
        }
    }

    /** Installed by surefire before the first test: an uncaught exception in a stray SDK thread is printed, and the
     * crash reporter that the app starts does not end the JVM. */
    class Listener : RunListener() {
        override fun testRunStarted(description: Description?) {
            Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: $e") }
        }
    }
}

/** Row [i] of the list, laid out on a screen 1080 wide and tall enough for the rows a test reads. */
fun RecyclerView.row(i: Int): View {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 5000)
    return findViewHolderForAdapterPosition(i)!!.itemView
}

/** The screen that [intent] starts, created as the system would, once the intent is seen to name [type]. */
fun <A : Activity> open(type: Class<A>, intent: Intent): A {
    assertEquals(type.name, intent.component!!.className)
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** A user's tap: only a view that is shown on the screen can be tapped. */
fun View.tap() {
    assertTrue("$this is not shown", isShown)
    performClick()
}
