/*
 * Hosts one Weex page in an Android activity. initData reads the title, parameters and a page name
 * from the launching intent, installs a nav bar setter on WXSDKEngine, and then has initWxSdk
 * render the page. In debug mode the script comes from a url; otherwise its text is read from a
 * LitePal table keyed by name, and an error frame is shown when no text is stored. Weex push
 * requests become ACTION_VIEW intents with the WEEX category. Lifecycle calls, activity results
 * and EventBus events are passed on to the Weex instance.
 */
package com.telvovan.order.weex

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import cn.obsarix.common_config.mvp.BaseMvpActivity
import cn.obsarix.common_config.util.StatusBarUtil
import cn.obsarix.common_config.util.logee
import com.alibaba.fastjson.JSON
import com.taobao.weex.IWXRenderListener
import com.taobao.weex.WXSDKEngine
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter
import com.taobao.weex.common.WXRenderStrategy
import com.telvovan.R
import com.telvovan.common.util.logWeex
import com.telvovan.common.weex.RequestCode
import com.telvovan.common.weex.bean.sqlite.WeexConfigDetailBean
import com.telvovan.common.weex.util.WeexUtil
import com.telvovan.common.widget.TitleView
import com.telvovan.my.bean.BindWxEvent
import com.telvovan.tool.bean.TranProjectEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

class JumpActivity : BaseMvpActivity(), IWXRenderListener {
    private var mWXSDKInstance: WXSDKInstance? = null
    private var DEFAULT_BUNDER_URL = ""
    private val DEFAULT_TITLE = "安防工单"

    /**
     * Extra key under which push hands the current Weex instance id to the page it starts.
     */
    private val INSTANCE_ID = "instanceId"
    /**
     * Category added to each intent that push starts, alongside ACTION_VIEW.
     */
    private val WEEX = "com.telvovan.android.intent.category.WEEX"
    private var mBundUrl = ""
    /**
     * Options given to render and renderByUrl. The field stays null unless the intent had a
     * non-empty weexPrams string, which is stored whole under the key params and is not parsed.
     */
    private var mWeexParams: HashMap<String, Any>? = null
    // This page's nav bar setter and the one it replaced, put back when this page is destroyed.
    private var mNavBarSetter: IActivityNavBarSetter? = null
    private var mPrevNavBarSetter: IActivityNavBarSetter? = null

    override fun initData() {
        // Registered here and unregistered in onDestroy, and both onMessageEvent handlers run on
        // the main thread.
        EventBus.getDefault().register(this)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        StatusBarUtil.setStatusBarFullTransparent(this)
        StatusBarUtil.StatusBarLightMode(this)
        val uri = intent.data

        //获取标题相关
        val title = intent.getStringExtra("title")
        val titleColor = intent.getStringExtra("titleColor")
        val titleBackground = intent.getStringExtra("titleBackground")
        val titleTheme = intent.getStringExtra("titleTheme")
        //获取传递过来的参数
        val weexPrams = intent.getStringExtra("weexPrams")

        logWeex("weexPrams:$weexPrams")

        // A data uri from the intent wins, and an empty one counts as absent.
        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            mBundUrl = uri.toString()
        } else {
            mBundUrl = DEFAULT_BUNDER_URL
        }

        // Colour, theme and background are applied only when a title is given. Without a title the
        // default title is shown and those extras are ignored.
        if (!TextUtils.isEmpty(title)) {
            findViewById<TitleView>(R.id.base_title_view).setTitle(title)
            findViewById<TitleView>(R.id.base_title_view).setTitleColor(titleColor)
            findViewById<TitleView>(R.id.base_title_view).setThemeStyle(titleTheme)
            findViewById<TitleView>(R.id.base_title_view).setTitleBackground(titleBackground)
        } else {
            findViewById<TitleView>(R.id.base_title_view).setTitle(DEFAULT_TITLE)
        }
        //传递的参数进行解析、增加
        if (!TextUtils.isEmpty(weexPrams)) {
            mWeexParams = HashMap()
            mWeexParams!!["params"] = weexPrams!!
        }

        // The nav bar setter is installed before the page is rendered, so pushes from this page go
        // through this activity's setter.
        initListener()
        setNavigators()
        if (mWXSDKInstance != null) {
            mWXSDKInstance!!.destroy()
        }
        initWxSdk()
    }

    private fun initListener() {
        // Reload discards the current instance and renders again from the same intent extras. The
        // error frame stays visible until onRenderSuccess hides it.
        findViewById<TextView>(R.id.tv_reload).setOnClickListener {
            if (mWXSDKInstance != null) {
                mWXSDKInstance!!.destroy()
            }
            initWxSdk()
        }
    }

    override fun setContentView(): Int {
        return R.layout.activity_jump
    }

    /**
     * Replays a WX_BIND result with RESULT_OK and no data through onActivityResult, which passes
     * it on to the Weex instance as if another activity had returned.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BindWxEvent) {
        //表示重新唤起微信授权
        onActivityResult(RequestCode.WX_BIND, Activity.RESULT_OK, null)
    }

    /**
     * Fires trainRefresh only when the page's root component listens for it. If there is no
     * instance or root yet, the event is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TranProjectEvent) {
        logWeex("收到刷新事件")
        val rootView = mWXSDKInstance?.rootComponent
        if (rootView != null && rootView.containsEvent("trainRefresh")) {
            mWXSDKInstance?.fireEvent(rootView.ref, "trainRefresh")
        }
    }

    /**
     * 设置导航
     */
    private fun setNavigators() {
        // This is set on WXSDKEngine rather than on one instance, so each JumpActivity that runs
        // initData replaces it, and onDestroy puts back the one it replaced. Its push uses the
        // mWXSDKInstance of the page that set it.
        mPrevNavBarSetter = WXSDKEngine.getActivityNavBarSetter()
        WXSDKEngine.setActivityNavBarSetter(object : IActivityNavBarSetter {
            // pop does nothing and is the only method here that reports false.
            override fun pop(s: String?): Boolean {
                return false
            }

            // param is a JSON object. Its url, title fields, name, debug and params values are
            // copied into the new intent, and debug becomes false when it is absent.
            override fun push(param: String?): Boolean {
                if (!TextUtils.isEmpty(param)) {
                    //启动一个新的weex页面
                    try {
                        val jsonObject = JSON.parseObject(param)
                        val url = jsonObject.getString("url")
                        val title = jsonObject.getString("title")
                        val titleColor = jsonObject.getString("titleColor")
                        val titleBg = jsonObject.getString("titleBackground")
                        val titleTheme = jsonObject.getString("titleTheme")
                        val name = jsonObject.getString("name")
                        var debug = jsonObject.getBoolean("debug")
                        if (debug == null) {
                            debug = false
                        }
                        //传递的参数进行解析、增加
                        val weexPrams = jsonObject.getString("params")
                        if (!TextUtils.isEmpty(url)) {
                            val uri = Uri.parse(url)
                            val scheme = uri.scheme
                            val builder = uri.buildUpon()
                            // Only a missing scheme is filled in on the data uri. The url extra
                            // keeps the string exactly as it was given.
                            if (TextUtils.isEmpty(scheme)) {
                                builder.scheme("http")
                            }
                            val intent = Intent(Intent.ACTION_VIEW, builder.build())
                            intent.addCategory(WEEX)
                            intent.putExtra("title", title)
                            intent.putExtra("titleColor", titleColor)
                            intent.putExtra("titleBackground", titleBg)
                            intent.putExtra("titleTheme", titleTheme)
                            intent.putExtra("name", name)
                            intent.putExtra("url", url)
                            intent.putExtra("debug", debug)

                            intent.putExtra("weexPrams", weexPrams)

                            intent.putExtra(INSTANCE_ID, mWXSDKInstance!!.instanceId)
                            startActivity(intent)

                        }
                    } catch (e: Exception) {
                        // An exception from parsing or from starting the activity is only logged.
                        logee("message=" + e.message!!)
                    }

                }
                // push reports true even when param is empty, has no url or fails to parse. In
                // those cases no activity is started.
                return true
            }

            // The remaining nav bar calls do nothing and report true.
            override fun setNavBarTitle(s: String?): Boolean {
                return true
            }

            override fun setNavBarMoreItem(s: String?): Boolean {
                return true
            }

            override fun clearNavBarMoreItem(s: String?): Boolean {
                return true
            }

            override fun setNavBarLeftItem(s: String?): Boolean {
                return true
            }

            override fun clearNavBarLeftItem(s: String?): Boolean {
                return true
            }

            override fun setNavBarRightItem(s: String?): Boolean {
                return true
            }

            override fun clearNavBarRightItem(s: String?): Boolean {
                return true
            }
        }.also { mNavBarSetter = it })
    }

    /**
     * 创建weex实例并渲染页面
     */
    private fun initWxSdk() {
        // A new instance is made on each call, with this activity as its render listener, so the
        // view, success and exception callbacks below receive its events.
        mWXSDKInstance = WXSDKInstance(this)
        mWXSDKInstance!!.registerRenderListener(this)
        var name: String? = intent.getStringExtra("name")
        val url = intent.getStringExtra("url")
        intent.getBooleanExtra("debug", true)

        // In debug mode an empty name becomes orderList and allOrderDetail is mapped to entry.
        // With no url extra the script url is PATH_ROOT_ADDRESS + name + ".js", so the name
        // orderList gives PATH_ROOT_ADDRESS followed by orderList.js.
        if (WeexUtil.isDebug) {
            if (TextUtils.isEmpty(name)) {
                name = "orderList"
            }
            if (TextUtils.equals("allOrderDetail", name)) {
                name = "entry"
            }
            val itUrl = if (TextUtils.isEmpty(url)) WeexUtil.PATH_ROOT_ADDRESS + name + ".js" else url
            logee("debug模式加载url文件：$name url地址:$itUrl")
            mWXSDKInstance!!.renderByUrl(name, itUrl, mWeexParams, null, WXRenderStrategy.APPEND_ASYNC)
        } else {
            //非debug模式不加载任何url
            logee("加载本地文件，获取跳转key：$name")
            // Outside debug mode the url extra is not used. The key defaults to orderList, and the
            // first WeexConfigDetailBean whose name column matches supplies fileString, which is
            // rendered as script text.
            val key = if (TextUtils.isEmpty(name)) "orderList" else name!!
            val list = LitePal.where("name = ?", key).find(WeexConfigDetailBean::class.java)
            // If no row matches or its fileString is empty, nothing is rendered and only the error
            // frame is shown.
            if (list.isNotEmpty() && !TextUtils.isEmpty(list[0].fileString)) {
                logee("本地文件存在，直接显示")
                mWXSDKInstance!!.render(key, list[0].fileString, mWeexParams, null, WXRenderStrategy.APPEND_ASYNC)
            } else {
                logee("本地文件不存在，显示错误页面")
                findViewById<FrameLayout>(R.id.fl_error).visibility = View.VISIBLE
            }

        }
    }

    /**
     * Weex hands over its root view here, and that view is added to fl_container.
     */
    override fun onViewCreated(instance: WXSDKInstance?, view: View?) {
        findViewById<FrameLayout>(R.id.fl_container).addView(view)
    }

    /**
     * A successful render hides the error frame, including one left visible by an earlier failed
     * attempt before a reload.
     */
    override fun onRenderSuccess(instance: WXSDKInstance?, width: Int, height: Int) {
        findViewById<FrameLayout>(R.id.fl_error).visibility = View.GONE
    }

    override fun onRefreshSuccess(instance: WXSDKInstance?, width: Int, height: Int) {

    }

    /**
     * Any render exception shows the error frame, whose tv_reload button starts a fresh instance.
     */
    override fun onException(instance: WXSDKInstance?, errCode: String?, msg: String?) {
        findViewById<FrameLayout>(R.id.fl_error).visibility = View.VISIBLE
    }

    /**
     * Resume, pause, stop and destroy are each forwarded so the instance follows this activity's
     * state.
     */
    override fun onResume() {
        super.onResume()
        mWXSDKInstance?.onActivityResume()
    }

    override fun onPause() {
        super.onPause()
        mWXSDKInstance?.onActivityPause()
    }

    override fun onStop() {
        super.onStop()
        mWXSDKInstance?.onActivityStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mWXSDKInstance != null) {
            mWXSDKInstance!!.onActivityDestroy()
        }
        // The identity check leaves the engine alone when another page has since installed its own
        // setter, so that newer page keeps its pushes working.
        if (WXSDKEngine.getActivityNavBarSetter() === mNavBarSetter) {
            WXSDKEngine.setActivityNavBarSetter(mPrevNavBarSetter)
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * Every result, including the replayed WX_BIND one, reaches the Weex page only if an instance
     * exists.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mWXSDKInstance?.onActivityResult(requestCode, resultCode, data)
    }
}
