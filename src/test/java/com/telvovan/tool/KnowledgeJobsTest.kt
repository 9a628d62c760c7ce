/*
 * Robolectric tests that drive the knowledge-library screens against the backend TestHost points
 * at, with a user logged in before each test. Each test opens a screen, either by building the
 * activity directly or through the Weex NativeViewModule from a JumpActivity page. It then waits
 * with TestHost.await until lists fill, clicks rows, and checks the Intent that
 * TestHost.nextScreen returns. Small helpers read RecyclerView counts, rows and TextView text, and
 * article builds the expected document link with the stored token. The reading-time test also
 * registers the test instance on EventBus and reads the backend's knowledgeReads store directly.
 */
package com.telvovan.tool

import com.telvovan.row
import com.telvovan.open
import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import cn.obsarix.common_config.util.UserPref
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.taobao.weex.WXSDKEngine
import com.taobao.weex.WXSDKInstance
import com.telvovan.R
import com.telvovan.TestHost
import com.telvovan.common.util.ScreenUtil
import com.telvovan.config.Constants
import com.telvovan.order.weex.JumpActivity
import com.telvovan.tool.activity.knowledge.AllKnowledgeCataActivity
import com.telvovan.tool.activity.knowledge.DocWebViewActivity
import com.telvovan.tool.activity.knowledge.KnowledgeLibActivity
import com.telvovan.tool.activity.knowledge.KnowledgeSearchActivity
import com.telvovan.tool.activity.knowledge.KnowledgeTypeActivity
import com.telvovan.tool.bean.TranProjectEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class KnowledgeJobsTest {

    /**
     * Points the app at the backend and logs in the first test user before every test; j33 logs in
     * again as a second user.
     */
    @Before
    fun setUp() {
        TestHost.pointAtBackend()
        TestHost.loginAs("13800000001")
    }

    /**
     * A getter, so every use reads TestHost.backend again instead of holding the value from
     * construction.
     */
    private val b get() = TestHost.backend

    /**
     * Reads the token that the login stored, through UserPref as a local delegated property, so
     * expected links carry the same token the app appends.
     */
    private fun token(): String {
        val t by UserPref(Constants.PREF_TOKEN, "")
        return t
    }

    /**
     * Gives 0 while the RecyclerView or its adapter is missing, so await conditions can poll
     * before the list is inflated or bound.
     */
    private fun rows(v: View, id: Int) = v.findViewById<RecyclerView>(id)?.adapter?.itemCount ?: 0

    /**
     * Unlike rows, this has no null fallback, so the list must already exist when it is called.
     */
    private fun row(v: View, id: Int, i: Int) = v.findViewById<RecyclerView>(id).row(i)

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * The decor view lets the View-based helpers search the whole activity.
     */
    private fun Activity.root(): View = window.decorView

    /**
     * Backend base URL plus the article page for the id and the current token; for example, id 13
     * gives h5/article.html?knowledgeId=13&token= followed by the token.
     */
    private fun article(id: Int) = b.url + "h5/article.html?knowledgeId=$id&token=" + token()

    /**
     * Starts a load-more on the screen's SmartRefreshLayout and blocks until loading stops, so the
     * next row count includes the new page.
     */
    private fun loadMore(a: Activity) {
        val refresh = a.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        refresh.autoLoadMore()
        TestHost.await { !refresh.isLoading }
    }

    /**
     * Reaches the library the way the app does: a JumpActivity page for projectTrain, then
     * openNativeView with knowledgeLib on the Weex NativeViewModule. The Intent that call starts
     * is opened as the activity.
     */
    private fun lib(): KnowledgeLibActivity {
        val page = Robolectric.buildActivity(JumpActivity::class.java, Intent().putExtra("name", "projectTrain")).setup().get()
        WXSDKEngine.callModuleMethod(WXSDKInstance(page), "NativeViewModule", "openNativeView", "knowledgeLib")
        return open(KnowledgeLibActivity::class.java, TestHost.nextScreen(page))
    }

    @Test
    fun j29BrowseByProjectAndTicketType() {
        val lib = lib()
        val pager = lib.findViewById<ViewPager>(R.id.vp_content)
        TestHost.await { pager.adapter?.count == 3 }
        assertEquals(listOf("家用空调安装", "电视挂装", "智能门锁安装"), (0..2).map { pager.adapter!!.getPageTitle(it).toString() })
        // view!! requires the fragment for page 0 to be created and attached already.
        val tab = (pager.adapter as FragmentPagerAdapter).getItem(0).view!!
        TestHost.await { rows(tab, R.id.rv_list) == 10 }
        assertEquals("故障排查", text(row(tab, R.id.rv_condition, 1), R.id.tv_tag))
        row(tab, R.id.rv_condition, 1).performClick()
        TestHost.await { rows(tab, R.id.rv_list) == 2 }
        val doc = row(tab, R.id.rv_list, 0)
        assertEquals("空调不制冷排查", text(doc, R.id.tv_title))
        assertEquals(View.VISIBLE, doc.findViewById<View>(R.id.tv_necessary).visibility)
        assertEquals("1", text(doc, R.id.tv_total))
        doc.performClick()
        val read = TestHost.nextScreen(lib)
        assertEquals(DocWebViewActivity::class.java.name, read.component!!.className)
        assertEquals(article(13), read.getStringExtra("link_url"))
        assertEquals(13, read.getIntExtra("extra_knowledge_id", 0))

        val titles = ArrayList<View>()
        // findViewsWithText finds the indicator's 电视挂装 title; its parent's parent is the view that
        // gets clicked as the tab.
        lib.findViewById<View>(R.id.magic_indicator).findViewsWithText(titles, "电视挂装", View.FIND_VIEWS_WITH_TEXT)
        assertEquals(ScreenUtil.getWidth(lib) / 3, titles[0].layoutParams.width)
        (titles[0].parent.parent as View).performClick()
        assertEquals(1, pager.currentItem)
        val tv = (pager.adapter as FragmentPagerAdapter).getItem(1).view!!
        TestHost.await { rows(tv, R.id.rv_list) == 2 }
        assertEquals("壁挂电视安装规范", text(row(tv, R.id.rv_list, 0), R.id.tv_title))
    }

    @Test
    fun j30AllCategories() {
        val lib = lib()
        lib.findViewById<View>(R.id.tv_all).performClick()
        val all = open(AllKnowledgeCataActivity::class.java, TestHost.nextScreen(lib))
        TestHost.await { rows(all.root(), R.id.rv_first) == 4 }
        assertEquals("净水器安装", text(row(all.root(), R.id.rv_first, 3), R.id.tv_contnet))
        assertEquals(2, rows(all.root(), R.id.rv_second))
        row(all.root(), R.id.rv_first, 3).performClick()
        assertEquals(1, rows(all.root(), R.id.rv_second))
        row(all.root(), R.id.rv_second, 0).performClick()
        val type = TestHost.nextScreen(all)
        assertEquals(KnowledgeTypeActivity::class.java.name, type.component!!.className)
        assertEquals(1001, type.getIntExtra("extra_type_id", 0))
        assertEquals(0, type.getIntExtra("extra_project_id", -1))
        assertEquals("滤芯更换", type.getStringExtra("extra_type_name"))
        assertEquals("", type.getStringExtra("extra_type_type"))
    }

    /**
     * Builds the type screen directly with the same four extras j30 saw AllKnowledgeCataActivity
     * send.
     */
    private fun typeScreen(typeId: Int, projectId: Int, name: String, type: String): KnowledgeTypeActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), KnowledgeTypeActivity::class.java)
            .putExtra("extra_type_id", typeId).putExtra("extra_project_id", projectId)
            .putExtra("extra_type_name", name).putExtra("extra_type_type", type)
        return open(KnowledgeTypeActivity::class.java, intent)
    }

    @Test
    fun j31TicketTypeDocumentsWithPaging() {
        val a = typeScreen(701, 0, "安装规范", "")
        TestHost.await { rows(a.root(), R.id.rv_type) == 10 }
        assertEquals("安装规范", text(a.findViewById(R.id.base_title_view), R.id.tv_title_text))
        loadMore(a)
        assertEquals(12, rows(a.root(), R.id.rv_type))
        assertEquals("空调安装规范12 用户交付", text(row(a.root(), R.id.rv_type, 11), R.id.tv_title))
        row(a.root(), R.id.rv_type, 11).performClick()
        assertEquals(article(12), TestHost.nextScreen(a).getStringExtra("link_url"))
    }

    @Test
    fun j32SearchAndAnEmptySearch() {
        val a = Robolectric.buildActivity(KnowledgeSearchActivity::class.java).setup().get()
        val edit = a.findViewById<EditText>(R.id.et_search)
        edit.setText("排查")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        TestHost.await { rows(a.root(), R.id.rv_type) == 2 }
        assertEquals("空调漏水排查", text(row(a.root(), R.id.rv_type, 1), R.id.tv_title))
        row(a.root(), R.id.rv_type, 1).performClick()
        assertEquals(article(14), TestHost.nextScreen(a).getStringExtra("link_url"))
        loadMore(a)
        edit.setText("安装规范")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        TestHost.await { rows(a.root(), R.id.rv_type) == 10 }
        loadMore(a)
        assertEquals(13, rows(a.root(), R.id.rv_type))

        edit.setText("")
        // Snapshots the knowledge/knowledges call count, so the last assert proves the empty
        // search and the refresh sent no request.
        val asked = b.calls.count { it.endsWith("knowledge/knowledges") }
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast())
        a.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
        TestHost.await { rows(a.root(), R.id.rv_type) == 0 }
        assertEquals(asked, b.calls.count { it.endsWith("knowledge/knowledges") })
    }

    /**
     * Counts TranProjectEvent posts while j33 has this instance registered; j33 expects 1 after
     * the first back press and 2 after the second.
     */
    private var refreshed = 0

    @Subscribe
    fun onRefresh(e: TranProjectEvent) {
        refreshed++
    }

    /** Two readings of 10 s each, the WebView loading the page at each opening: the time recorded adds up; the first
     * is sent to the background before it is read, and its time counts only once it is back. */
    @Test
    fun j33ReadADocumentAndItsTimeIsRecorded() {
        // The second user's record for document 16 is removed, so the stored time starts from
        // nothing.
        TestHost.loginAs("13800000002")
        val reads = b.db.getAsJsonObject("knowledgeReads").getAsJsonObject("13800000002")
        reads.remove("16")
        // Registered only for this test; the finally block unregisters it even when an assertion
        // fails.
        EventBus.getDefault().register(this)
        try {
            for (total in listOf(10, 20)) {
                val intent = Intent(RuntimeEnvironment.getApplication(), DocWebViewActivity::class.java)
                    .putExtra("link_url", article(16)).putExtra("extra_knowledge_id", 16)
                val screen = Robolectric.buildActivity(DocWebViewActivity::class.java, intent).setup()
                val a = screen.get()
                // The shadow's lastLoadedUrl is what the WebView was asked to load. The next
                // assert fetches that URL over HTTP to check that the page content arrives.
                val url = shadowOf(a.findViewById<WebView>(R.id.web)).lastLoadedUrl
                assertEquals(article(16), url)
                assertTrue(URL(url).readText().contains("<h1>常见门型与锁体</h1>"))
                if (total == 10) {
                    // in the background for longer than a tick: nothing is counted until the screen is back
                    screen.pause().stop()
                    // Sleeps past one 10 s tick and a further second, so that time counted while
                    // stopped would already show before the null check.
                    Thread.sleep(10_500)
                    TestHost.await { true }
                    Thread.sleep(1_000)
                    assertEquals(null, reads.get("16"))
                    screen.restart().resume()
                }

                // Polls for up to 15 s until the stored time equals total. That is 10 after the
                // first reading and 20 after the second, because the second adds to the first.
                val end = System.currentTimeMillis() + 15_000
                while (reads.get("16")?.asInt != total) {
                    check(System.currentTimeMillis() < end) { "reading time ${reads.get("16")}, not $total" }
                    TestHost.await { true }
                    Thread.sleep(100)
                }
                // Taken before the back press, so the await below waits for exactly one more
                // knowledge/record call.
                val posts = b.calls.count { it.endsWith("knowledge/record") }
                a.onBackPressed()
                assertTrue(a.isFinishing)
                // total / 10 is 1, then 2: one event per back press.
                assertEquals(total / 10, refreshed)
                TestHost.await { b.calls.count { it.endsWith("knowledge/record") } == posts + 1 }
                // Ends this activity's lifecycle, so the next loop builds a fresh reader.
                screen.pause().stop().destroy()
            }
            assertEquals(20, reads.get("16").asInt)
        } finally {
            EventBus.getDefault().unregister(this)
        }
    }
}
