/*
 * Exercises the jobs behind login: face verification on the authentication screen, the code
 * scanner with camera and gallery input, the service-ticket preview and save, and the floating
 * server switch. The face flow runs in steps. Permissions are granted or denied, the backend hands
 * out a face token, that token is marked passed, and RPSDK finishes with a pass. Scanner results
 * are read back from the finished activity's result intent. The saved file is compared with what
 * the backend serves.
 */
package com.telvovan.common

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import cn.obsarix.common_config.util.UserPref
import com.alibaba.security.rp.RPSDK
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.king.zxing.CaptureActivity
import com.telvovan.MainActivity
import com.telvovan.R
import com.telvovan.TestHost
import com.telvovan.TestHost.backend
import com.telvovan.common.activity.AuthenticationActivity
import com.telvovan.common.activity.CustomCaptureActivity
import com.telvovan.common.activity.LoginActivity
import com.telvovan.common.activity.SplashActivity
import com.telvovan.common.http.UrlConstainer
import com.telvovan.common.util.ConfigPref
import com.telvovan.common.widget.FloatView
import com.telvovan.config.Constants
import com.telvovan.my.activity.SettingActivity
import com.telvovan.order.project.activity.detail.HistoryOrderActivity
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.facePassed
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ToolJobsTest {

    @Before
    fun setUp() = TestHost.pointAtBackend()

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Waits rather than reading once, because the toast may come from a callback still queued on
     * the main looper; the prefix match allows text after it.
     */
    private fun toastSays(text: String) = TestHost.await { ShadowToast.getTextOfLatestToast()?.startsWith(text) == true }

    /**
     * Storage and camera are granted up front so the authentication screen does not stop to ask.
     */
    private fun grantFacePermissions() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

    /** A new engineer of this class, logged in and not yet verified, on the screen Login sends him to. */
    private fun unverified(): Pair<JsonObject, AuthenticationActivity> {
        // The phone is 137 plus the user count padded to eight digits, e.g. 12 users gives
        // 13700000012, so repeated calls in one run get different numbers.
        val me = JsonObject().apply { addProperty("phone", "137%08d".format(backend.users().size)); addProperty("name", "王工"); addProperty("authStatus", "UNAUTH") }
        // me is the object placed in the backend's list, so fields the backend adds to it later,
        // such as faceToken, show up through me.
        backend.list("users").add(me)
        TestHost.loginAs(me["phone"].asString)
        val intent = Intent().putExtra(AuthenticationActivity.TYPE_KIND, AuthenticationActivity.TYPE_FOR_FAIL)
        return me to Robolectric.buildActivity(AuthenticationActivity::class.java, intent).setup().get()
    }

    @Test
    fun j7FacePassReachesMainAndTheNextLaunchIsAuthenticated() {
        grantFacePermissions()
        val (me, auth) = unverified()
        auth.click(R.id.tv_auth)
        // The backend gives the record a faceToken when the app starts verification; marking that
        // token passed sets the result the app will be told.
        TestHost.await { me.has("faceToken") }
        backend.facePassed(me["faceToken"].asString)
        // await calls finishVerification on each looper pass until it returns true.
        TestHost.await { RPSDK.finishVerification(RPSDK.AUDIT.AUDIT_PASS) }
        assertEquals(MainActivity::class.java.name, TestHost.nextScreen(auth).component!!.className)
        var firstIn by ConfigPref(Constants.IS_FIRST_IN, true)
        firstIn = false
        // With the guide marked seen, a fresh splash must go straight to main, so the state stored
        // after the pass is enough for launch routing.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        assertEquals(MainActivity::class.java.name, TestHost.nextScreen(splash).component!!.className)
    }

    @Test
    fun j7RefusedPermissionsOrAFaceTheServiceDidNotPassStayOnTheScreen() {
        val (me, auth) = unverified()
        auth.click(R.id.tv_auth)
        val asked = shadowOf(auth).lastRequestedPermission
        // Answers the screen's own request, using its request code, with every permission denied.
        auth.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        toastSays("权限请求失败")
        assertFalse(me.has("faceToken"))
        grantFacePermissions()
        auth.click(R.id.tv_auth)
        // The SDK reports a pass, but this face token was never marked passed on the backend, so
        // the app must refuse and keep the status UNAUTH.
        TestHost.await { RPSDK.finishVerification(RPSDK.AUDIT.AUDIT_PASS) }
        toastSays("请重新认证")
        assertNull(shadowOf(auth).nextStartedActivity?.component)
        val status by UserPref(Constants.PREF_AUTH, "")
        assertEquals("UNAUTH", status)
    }

    /**
     * Draws the QR matrix for text into a 240 by 240 bitmap, black where a module is set and white
     * elsewhere.
     */
    private fun qr(text: String): Bitmap {
        val bits = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
        return Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888).apply {
            for (x in 0 until 240) for (y in 0 until 240) setPixel(x, y, if (bits[x, y]) Color.BLACK else Color.WHITE)
        }
    }

    /** The user picks the picture in the gallery from the scan screen; what the screen returns. */
    private fun scanFromGallery(picture: Bitmap): String? {
        val scan = Robolectric.buildActivity(CustomCaptureActivity::class.java).setup().get()
        scan.click(R.id.tv_gallery)
        val asked = shadowOf(scan).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, asked.intent.action)
        // The picture is written as a PNG to the cache and handed back as a file URI, as a gallery
        // pick would return it.
        val file = File(scan.cacheDir, "gallery.png").apply { outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        shadowOf(scan).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // Decoding does not finish inside the result callback, so the looper runs until the screen
        // finishes.
        TestHost.await { scan.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(scan).resultCode)
        // Null if the result intent carries no KEY_RESULT.
        return shadowOf(scan).resultIntent.getStringExtra(CaptureActivity.KEY_RESULT)
    }

    @Test
    fun j78ScanReturnsTheCodeFromTheCameraOrAGalleryPicture() {
        val scan = Robolectric.buildActivity(CustomCaptureActivity::class.java).setup().get()
        // Calling onScanResult directly acts as the camera decoding a code; the screen finishes
        // with that text as its result.
        scan.onScanResult("SN-20250601-0042")
        assertTrue(scan.isFinishing)
        assertEquals("SN-20250601-0042", shadowOf(scan).resultIntent.getStringExtra(CaptureActivity.KEY_RESULT))
        assertEquals("https://app.example/device?sn=42", scanFromGallery(qr("https://app.example/device?sn=42")))
    }

    @Test
    fun j78APictureWithNoCodeReturnsASpace() {
        // A blank white picture decodes to nothing, yet the screen still returns RESULT_OK with a
        // single space as the code.
        assertEquals(" ", scanFromGallery(Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }))
    }

    @Test
    fun j79ServiceTicketIsPreviewedAndSavedToExternalStorage() {
        TestHost.loginAs("13800000001")
        val order = Robolectric.buildActivity(HistoryOrderActivity::class.java, Intent().putExtra("extra_order_id", 104)).setup().get()
        // The wait on the company name shows that the details of order 104 have loaded.
        TestHost.await { order.findViewById<TextView>(R.id.tv_company).text == "京客隆双井店" }
        order.click(R.id.tv_preview_order)
        val dialog = ShadowDialog.getLatestDialog()
        val pages = dialog.findViewById<FrameLayout>(R.id.fl_pdf_container)
        // The preview puts a ViewPager into the container once the PDF is ready; an adapter on it
        // means the pages can be shown.
        TestHost.await { (pages.getChildAt(0) as? ViewPager)?.adapter != null }
        dialog.findViewById<View>(R.id.iv_download).performClick()
        toastSays("文件已成功保存到")
        // The file is saved under the external storage root as the order id plus .pdf, and the
        // toast ends with that full path.
        val saved = File(Environment.getExternalStorageDirectory(), "104.pdf")
        assertEquals("文件已成功保存到$saved", ShadowToast.getTextOfLatestToast())
        // The saved bytes must equal what the backend serves for this ticket.
        assertArrayEquals(URL(backend.url + "files/service-ticket/104.pdf").readBytes(), saved.readBytes())
    }

    /**
     * FloatView keeps its bubble in the static mView field, read here by reflection; null means no
     * bubble is present.
     */
    private fun bubble() = FloatView::class.java.getDeclaredField("mView").apply { isAccessible = true }.get(null) as View?

    private fun switchTo(on: Activity): String {
        // Taps the bubble, keeps the confirm dialog's message, confirms, and expects the given
        // screen to start login.
        bubble()!!.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val was = shadowOf(dialog).message.toString()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(LoginActivity::class.java.name, TestHost.nextScreen(on).component!!.className)
        return was
    }

    @Test
    fun j80FloatViewSwitchesTheServerAndLogsInAgain() {
        TestHost.loginAs("13800000001")
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup()
        val bubble = bubble()!!
        // The bubble's label starts as the test-environment one.
        TestHost.await { bubble.findViewById<TextView>(R.id.tv_state).text == "测试" }
        assertTrue(bubble.isAttachedToWindow)
        try {
            // The first switch moves to the production URLs, clears the token and finishes the
            // screen; the second switch returns to the test URLs.
            assertEquals("当前处于测试环境，您确定要切换吗？", switchTo(setting.get()))
            assertEquals(listOf("https://api.example/", "https://h5.example/", "https://app.example/", "https://api.example/"),
                listOf(UrlConstainer.appBaseUrl, UrlConstainer.h5Url, UrlConstainer.h5AppUrl, UrlConstainer.uploadTokenUrl))
            assertEquals("线上", bubble.findViewById<TextView>(R.id.tv_state).text)
            assertTrue(setting.get().isFinishing)
            val token by UserPref(Constants.PREF_TOKEN, "")
            assertEquals("", token)
            assertEquals("当前处于线上环境，您确定要切换吗？", switchTo(setting.get()))
            assertEquals(listOf("http://api-test.example/", "https://h5-test.example/", "https://app-test.example/"),
                listOf(UrlConstainer.appBaseUrl, UrlConstainer.h5Url, UrlConstainer.h5AppUrl))
        } finally {
            // Whatever the switches did, the URLs go back to the local backend for later tests.
            TestHost.pointAtBackend()
        }
        // Pausing and stopping the only screen detaches the bubble from the window and clears the
        // static field.
        setting.pause().stop()
        assertFalse(bubble.isAttachedToWindow)
        assertNull(bubble())
    }
}
