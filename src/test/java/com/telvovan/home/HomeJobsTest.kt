/*
 * Robolectric tests for the home tab and the recruitment screens, checking what MainActivity, the
 * recruit list and detail and the enrolment list show against TestHost.backend's records, and
 * which intents each tap starts. home() logs a phone in, builds MainActivity and returns once the
 * project list has rows; detail() does the same for a recruit detail screen. Tests that change
 * b.db before building a screen put the old value back in finally, so the change does not outlast
 * the test.
 */
package com.telvovan.home

import com.telvovan.row
import com.telvovan.open
import com.telvovan.tap
import android.app.Activity
import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewFlipper
import cn.obsarix.common_config.util.UserPref
import com.amap.api.location.AMapLocation
import com.google.gson.JsonArray
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.taobao.weex.WXSDKEngine
import com.taobao.weex.WXSDKInstance
import com.telvovan.MainActivity
import com.telvovan.R
import com.telvovan.TestHost
import com.telvovan.config.Constants
import com.telvovan.home.activity.RecruitActivity
import com.telvovan.home.activity.RecruitDetailActivity
import com.telvovan.my.activity.MyEnlistActivity
import com.telvovan.order.weex.JumpActivity
import com.telvovan.tool.activity.knowledge.DocWebViewActivity
import com.telvovan.tool.activity.train.CourseIntroductionActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {

    @Before
    fun setUp() = TestHost.pointAtBackend()

    /**
     * A getter, so b reads TestHost.backend again at each use rather than keeping the value from
     * construction.
     */
    private val b get() = TestHost.backend

    /** The app as a logged-in engineer reaches it: the main screen with the home tab. */
    private fun home(phone: String = "13800000001"): MainActivity {
        TestHost.loginAs(phone)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Returning only once rv_project has rows means every test starts from a loaded dashboard.
        TestHost.await { rows(main, R.id.rv_project) > 0 }
        return main
    }

    private fun savedPhone(): String {
        // Reads the saved customer-service phone through the UserPref delegate, with "?" when
        // nothing is stored; tests wait on it to know the service phone has been fetched and
        // saved.
        val phone by UserPref(Constants.PREF_CUSTOM_PHONE_NUM, "?")
        return phone
    }

    /**
     * Gives 0 while the list or its adapter is absent, so await conditions can call it before the
     * list exists.
     */
    private fun rows(a: Activity, id: Int) = a.findViewById<RecyclerView>(id)?.adapter?.itemCount ?: 0

    private fun row(a: Activity, id: Int, i: Int) = a.findViewById<RecyclerView>(id).row(i)

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    private fun confirmDialog() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()

    /** The device's part: a location fix handed to the listeners the app registered on its AMap client. */
    private fun deviceFix(lat: Double, lng: Double) {
        // errorCode 0 marks the fix as successful; every listener TestHost reports gets the same
        // fix object.
        val fix = AMapLocation("gps").apply { errorCode = 0; latitude = lat; longitude = lng }
        TestHost.locationListeners().forEach { it.onLocationChanged(fix) }
    }

    @Test
    fun j12HomeDashboardFromTheStandIn() {
        val main = home()
        assertEquals(2, rows(main, R.id.rv_project))
        assertEquals("壁挂电视安装规范", text(row(main, R.id.rv_project, 1), R.id.tv_project_desc))
        val banner = main.findViewById<ViewGroup>(R.id.banner).getChildAt(0) as ViewPager
        assertEquals(2, banner.adapter!!.count)
        val ticker = main.findViewById<ViewFlipper>(R.id.vf_notice)
        assertEquals(2, ticker.childCount)
        assertEquals("北京市朝阳区-工程师-王*国 工单预计收入320元", (ticker.getChildAt(0) as TextView).text.toString())
        // The first ticker view is kept by identity; after leaving the tab and coming back, the
        // await is met once the ticker holds different views, and the count must still be 2.
        val first = ticker.getChildAt(0)
        main.switchTab(2)
        main.switchTab(0)
        TestHost.await { ticker.childCount != 2 || ticker.getChildAt(0) !== first }
        assertEquals(2, ticker.childCount)
        TestHost.await { savedPhone() == "4008001234" }

        deviceFix(39.9042, 116.4074)
        // The fix is expected to reach the backend, which stores it as place.lat and place.lng on
        // the first user.
        TestHost.await { b.users()[0].getAsJsonObject("place")?.get("lat")?.asDouble == 39.9042 }
        assertEquals(116.4074, b.users()[0].getAsJsonObject("place").get("lng").asDouble, 0.0)

        // The first banner page opens the Weex page named projectTrain with projectId 7 in
        // weexPrams.
        banner.getChildAt(0).performClick()
        val train = TestHost.nextScreen(main)
        assertEquals("projectTrain", train.getStringExtra("name"))
        assertEquals("{\"projectId\":7}", train.getStringExtra("weexPrams"))
        row(main, R.id.rv_project, 0).performClick()
        val course = TestHost.nextScreen(main)
        assertEquals(CourseIntroductionActivity::class.java.name, course.component!!.className)
        assertEquals(31, course.getIntExtra("extra_course_id", 0))
        assertEquals("19.9", course.getStringExtra("extra_course_price"))
        row(main, R.id.rv_project, 1).performClick()
        val doc = TestHost.nextScreen(main)
        assertEquals(DocWebViewActivity::class.java.name, doc.component!!.className)
        assertEquals(52, doc.getIntExtra("extra_knowledge_id", 0))
        // The document link is fetched over HTTP, and its page must hold the article's heading.
        assertTrue(URL(doc.getStringExtra("link_url")).readText().contains("<h1>壁挂电视安装规范</h1>"))
    }

    private fun dialed(main: Activity): Intent? =
        generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.data?.scheme == "tel" }

    @Test
    fun j13CallCustomerServiceAndNoPhoneDoesNothing() {
        val main = home()
        TestHost.await { savedPhone() == "4008001234" }
        main.findViewById<View>(R.id.iv_service_customer).tap()
        assertEquals("tel:4008001234", dialed(main)!!.data.toString())
        // Tabs 1, 2 and 4 are looked up by fragment tags tool, order and my, and each title-right
        // button must dial the same number.
        listOf(1 to "tool", 2 to "order", 4 to "my").forEach { (tab, tag) ->
            main.switchTab(tab)
            val right = { main.supportFragmentManager.findFragmentByTag(tag)?.view?.findViewById<View>(R.id.tv_right) }
            TestHost.await { right()?.isShown == true } // once the tab has loaded
            right()!!.tap()
            assertEquals("tel:4008001234", dialed(main)!!.data.toString())
        }
        main.switchTab(0)
        // Every project row is tapped and its intent collected before the first one aimed at
        // DocWebViewActivity is picked.
        val read = (0 until rows(main, R.id.rv_project)).map { row(main, R.id.rv_project, it).performClick(); TestHost.nextScreen(main) }
            .first { it.component!!.className == DocWebViewActivity::class.java.name }
        val doc = open(DocWebViewActivity::class.java, read)
        doc.findViewById<View>(R.id.tv_right).tap()
        assertEquals("tel:4008001234", dialed(doc)!!.data.toString())

        // Blanking the backend phone makes the next home() save an empty number, and the button
        // then starts no dial; finally puts the number back.
        val service = b.db.getAsJsonObject("homeService")
        service.addProperty("phone", "")
        try {
            val again = home()
            TestHost.await { savedPhone() == "" }
            again.findViewById<View>(R.id.iv_service_customer).performClick()
            assertNull(dialed(again))
        } finally {
            service.addProperty("phone", "4008001234")
        }
    }

    @Test
    fun j14RecruitAndAllProjectsOpenWeexPages() {
        val main = home()
        main.findViewById<View>(R.id.iv_recruit_list).performClick()
        assertEquals("projectRecruitList", TestHost.nextScreen(main).getStringExtra("name"))
        main.findViewById<View>(R.id.tv_all_project).performClick()
        val all = TestHost.nextScreen(main)
        assertEquals(JumpActivity::class.java.name, all.component!!.className)
        assertEquals("allProjectList", all.getStringExtra("name"))
    }

    @Test
    fun j15BrowseRecruitmentsFromTheWeexPage() {
        val main = home()
        main.findViewById<View>(R.id.iv_recruit_list).performClick()
        val page = open(JumpActivity::class.java, TestHost.nextScreen(main))
        // Calls openNativeView("recruit") on a new WXSDKInstance tied to the page, as the page's
        // script would.
        WXSDKEngine.callModuleMethod(WXSDKInstance(page), "NativeViewModule", "openNativeView", "recruit")
        val list = open(RecruitActivity::class.java, TestHost.nextScreen(page))
        TestHost.await { rows(list, R.id.rv_recruit) == 3 }
        val first = row(list, R.id.rv_recruit, 0)
        assertEquals("家用空调安装", text(first, R.id.tv_name))
        assertEquals("3个", text(first, R.id.tv_city_number))
        assertEquals("6个", text(first, R.id.tv_recruit_number))
        // The expected filled count is the sum of hasRecruited over the first recruitment's
        // cities.
        val taken = b.list("recruits")[0].asJsonObject.getAsJsonArray("cities").sumOf { it.asJsonObject.get("hasRecruited").asInt }
        assertEquals("${taken}个", text(first, R.id.tv_exist_number))
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.iv_project_state).visibility)

        // After a load-more the list still holds three rows, so the first page was already the
        // whole list.
        list.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoLoadMore()
        TestHost.await { !list.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).isLoading }
        assertEquals(3, rows(list, R.id.rv_recruit))
        row(list, R.id.rv_recruit, 1).performClick()
        assertEquals(2, TestHost.nextScreen(list).getIntExtra("extra_recruit_id", 0))
    }

    private fun detail(phone: String, recruitId: Int): RecruitDetailActivity {
        TestHost.loginAs(phone)
        // The intent names RecruitDetailActivity explicitly, the way a started screen's intent
        // would.
        val intent = Intent().putExtra("extra_recruit_id", recruitId)
        intent.setClassName("com.telvovan", RecruitDetailActivity::class.java.name)
        val a = open(RecruitDetailActivity::class.java, intent)
        TestHost.await { rows(a, R.id.rv_list) > 0 }
        return a
    }

    /**
     * recruit counts from 1 (recruit 1 is the first stored one), and the city must exist or
     * first() throws.
     */
    private fun city(recruit: Int, cityId: Int) = b.list("recruits")[recruit - 1].asJsonObject.getAsJsonArray("cities")
        .map { it.asJsonObject }.first { it.get("recruitCityId").asInt == cityId }

    @Test
    fun j16EnrollInACity() {
        val a = detail("13800000002", 1)
        assertEquals("家用空调安装", a.findViewById<TextView>(R.id.tv_company_name).text.toString())
        assertEquals(3, rows(a, R.id.rv_list))
        val own = row(a, R.id.rv_list, 0)
        assertEquals("上海市黄浦区", text(own, R.id.tv_city_name))
        assertEquals("剩余2个名额", text(own, R.id.tv_extra_number))
        assertEquals("已结束", text(row(a, R.id.rv_list, 2), R.id.tv_operate))
        // With WeChat reported installed, the share tap starts an activity whose extras hold a
        // SendMessageToWX request; rebuilding it gives the mini-program path with the recruit id.
        TestHost.weChatInstalled()
        a.findViewById<View>(R.id.tv_right).tap()
        val share = SendMessageToWX.Req().apply { fromBundle(shadowOf(a).nextStartedActivity.extras) }
        assertEquals("pages/recruit/detail.html?recruitId=1", (share.message.mediaObject as WXMiniProgramObject).path)

        // Enrolling and confirming must turn the button into cancel, lower the remaining places
        // from 2 to 1 and raise city 102's hasRecruited to 1.
        own.findViewById<View>(R.id.tv_operate).performClick()
        confirmDialog()
        TestHost.await { text(row(a, R.id.rv_list, 0), R.id.tv_operate) == "取消报名" }
        assertEquals("恭喜您，报名成功～", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("剩余1个名额", text(row(a, R.id.rv_list, 0), R.id.tv_extra_number))
        assertEquals(1, city(1, 102).get("hasRecruited").asInt)
    }

    @Test
    fun j17CancelAnEnrollment() {
        val a = detail("13800000002", 2)
        val own = row(a, R.id.rv_list, 0)
        assertEquals("取消报名", text(own, R.id.tv_operate))
        own.findViewById<View>(R.id.tv_operate).performClick()
        confirmDialog()
        TestHost.await { text(row(a, R.id.rv_list, 0), R.id.tv_operate) == "立即报名" }
        assertEquals("已取消报名", ShadowToast.getTextOfLatestToast())
        // Cancelling in recruit 2's city 202 is expected to leave its hasRecruited at 2.
        assertEquals(2, city(2, 202).get("hasRecruited").asInt)
    }

    @Test
    fun j17AHiredRowTakesNoTaps() {
        val all = b.db.getAsJsonObject("recruitEnrolls")
        val kept = all.getAsJsonArray("13800000002")
        // This phone's enrolments are replaced with one for city 202 with enrollStatus 0, which
        // shows a cancel button; setting it to 1 and refetching shows the hired label.
        all.add("13800000002", b.json(listOf(mapOf("recruitCityId" to 202, "enrollStatus" to 0, "createTime" to 1600078812000))))
        try {
            val a = detail("13800000002", 2)
            assertEquals("取消报名", text(row(a, R.id.rv_list, 0), R.id.tv_operate))
            all.getAsJsonArray("13800000002")[0].asJsonObject.addProperty("enrollStatus", 1)
            a.requestData() // the screen's own refetch, as after an enrolment or cancel
            TestHost.await { text(row(a, R.id.rv_list, 0), R.id.tv_operate) == "已录用" }
            // The latest dialog is kept by identity; tapping the hired row must not show a new
            // one.
            val shown = ShadowDialog.getLatestDialog()
            row(a, R.id.rv_list, 0).findViewById<View>(R.id.tv_operate).tap()
            assertTrue(ShadowDialog.getLatestDialog() === shown)
        } finally {
            all.add("13800000002", kept)
        }
    }

    @Test
    fun j12NoBannersLeaveTheDefaultImageThatOpensNothing() {
        val banners = b.list("homeBanners")
        // With an empty banner array the banner falls back to one default page, and tapping it
        // must start no JumpActivity.
        b.db.add("homeBanners", JsonArray())
        try {
            val main = home()
            val banner = main.findViewById<ViewGroup>(R.id.banner).getChildAt(0) as ViewPager
            assertEquals(1, banner.adapter!!.count)
            banner.getChildAt(0).performClick()
            assertTrue(generateSequence { shadowOf(main).nextStartedActivity }.none { it.component?.className == JumpActivity::class.java.name })
        } finally {
            b.db.add("homeBanners", banners)
        }
    }

    @Test
    fun j18MyEnrollmentsFromTheMyTab() {
        val main = home()
        main.switchTab(4)
        TestHost.await { main.findViewById<View>(R.id.tv_my_enlist) != null }
        main.findViewById<View>(R.id.tv_my_enlist).performClick()
        val mine = open(MyEnlistActivity::class.java, TestHost.nextScreen(main))
        // Row 0 is expected to have no operate button.
        TestHost.await { rows(mine, R.id.rv_enlist) == 2 }
        val certified = row(mine, R.id.rv_enlist, 0)
        assertEquals("电视挂装", text(certified, R.id.tv_title))
        assertEquals("待遴选", text(certified, R.id.tv_status))
        assertEquals(View.GONE, certified.findViewById<View>(R.id.tv_operate).visibility)
    }
}
