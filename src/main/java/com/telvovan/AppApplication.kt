/*
 * Configures the app's third-party SDKs and global settings once, when the process starts.
 * onCreate sets up Baidu statistics before calling the base class, then runs the init helpers in a
 * fixed order. Some steps depend on that order: server addresses must be set before Retrofit reads
 * its base URL, and the Weex engine must be initialized before its modules are registered. Two
 * tasks, RSA setup and address reading, run on background threads that onCreate does not wait for.
 * Activity lifecycle callbacks, registered per build type, track activities in UserManageHelper
 * and clear the launcher badge after pushes.
 */
package com.telvovan

import android.app.Activity
import android.os.Bundle
import android.support.multidex.MultiDex

import cn.jpush.android.api.JPushInterface
import cn.obsarix.common_config.base.BaseApplication
import cn.obsarix.common_config.net.DefaultRetrofitUtil
import cn.obsarix.common_config.net.state.DefaultErrorCallback

import com.alibaba.android.bindingx.plugin.weex.BindingX
import com.alibaba.security.rp.RPSDK
import com.baidu.mobstat.StatService
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.LoadSir
import com.leon.channel.helper.ChannelReaderUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.taobao.weex.InitConfig
import com.taobao.weex.WXSDKEngine
import com.tencent.bugly.crashreport.CrashReport
import com.telvovan.common.helper.AddressManagerHelper
import com.telvovan.common.helper.LocationHelper
import com.telvovan.common.helper.SimpleActivityLifecycleCallbacks
import com.telvovan.common.helper.UserManageHelper
import com.telvovan.common.helper.WXLoginHelper
import com.telvovan.common.http.UrlConstainer
import com.telvovan.common.http.intercerpt.UrlInterceptor
import com.telvovan.common.util.ConfigPref
import com.telvovan.common.util.EncryptUtil
import com.telvovan.common.util.SoundPoolUtil2
import com.telvovan.common.weex.adapter.ImageAdapter
import com.telvovan.common.weex.component.SmartRefreshView
import com.telvovan.common.weex.module.CameraModule
import com.telvovan.common.weex.module.CommonFuncModule
import com.telvovan.common.weex.module.CommunicateModule
import com.telvovan.common.weex.module.DatePickerModule
import com.telvovan.common.weex.module.LoadingModule
import com.telvovan.common.weex.module.LocationModule
import com.telvovan.common.weex.module.NativeViewModule
import com.telvovan.common.weex.module.PicPreviewModule
import com.telvovan.common.weex.module.ScanModule
import com.telvovan.common.weex.module.ThirdAccountModule
import com.telvovan.common.weex.module.ToastModule
import com.telvovan.common.weex.module.TokenModule
import com.telvovan.common.widget.FloatView
import com.telvovan.config.Constants
import com.telvovan.config.callback.EmptyCallBack
import com.telvovan.config.callback.LoadingCallBack
import com.telvovan.config.callback.LoadingHasContentCallBack

import kotlin.concurrent.thread

import me.leolin.shortcutbadger.ShortcutBadger

import org.litepal.LitePal
import org.litepal.tablemanager.callback.DatabaseListener

class AppApplication : BaseApplication() {

    /**
     * Used only by the debug callbacks: +1 on each start, −1 on each stop. Example: A starts (1),
     * B starts (2), A stops (1), B stops (0), and reaching 0 dismisses the floating view. In
     * release builds it stays 0.
     */
    private var activityCount: Int = 0 // 应用内activity个数，

    override fun onCreate() {
        // 百度移动统计
        StatService.setDebugOn(false)
        StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY")
        StatService.setStartType(true)
        StatService.autoTrace(this)
        StatService.setDebugOn(false)
        StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY")
        StatService.setStartType(true)
        StatService.autoTrace(this)

        // The statistics calls above run before the base class's onCreate, so they come before
        // anything the base class sets up.
        super.onCreate()

        initCrash()
        //如果有必要可以初始化分包
        MultiDex.install(this)
        // StatService.start runs here, after the app key and start type were set at the top of
        // onCreate.
        initDataCollect()
        // Puts the application context into ConfigPref before the later init steps run.
        initPref()
        // Must run before initRetrofit, which reads UrlConstainer.getAppBaseUrl(). Swapping the
        // two would build Retrofit with whatever base URL was stored before.
        initServerAddress()
        initRetrofit()
        initLocation()
        readAddress()
        initRpSdk()
        initPush()
        configRefresh()
        initWxLogin()
        initEncryption()
        clearTip()

        initPoolSound()
        // Initializes the Weex engine before registerExtend, because the module and component
        // registrations go to that engine.
        initWeexSdk()

        registerExtend()
        initDataBase()
    }

    private fun initDataBase() {
        // LitePal must be initialized before the listener is registered and before getDatabase is
        // called.
        LitePal.initialize(this)

        // Registered before getDatabase, so the first open can report schema creation or a version
        // change. Both callbacks only print.
        LitePal.registerDatabaseListener(object : DatabaseListener {
            override fun onCreate() {
                println("database onCreate")
            }

            override fun onUpgrade(oldVersion: Int, newVersion: Int) {
                println("database onUpgrade:oldVersion=>$oldVersion newVersion=>$newVersion")
            }

        })

        // Opens the database right away during startup, on the thread running onCreate, instead of
        // on first use.
        LitePal.getDatabase()
    }

    private fun registerExtend() {
        // Each string is the name a Weex bundle uses to require the module. For example, requiring
        // "ToastModule" gives ToastModule.
        WXSDKEngine.registerModule("ToastModule", ToastModule::class.java) // 自定义toast模块
        WXSDKEngine.registerModule("CameraModule", CameraModule::class.java) // 拍照或者选择图片
        WXSDKEngine.registerModule("TokenModule", TokenModule::class.java) // 存储token模块
        WXSDKEngine.registerModule("NativeViewModule", NativeViewModule::class.java)
        WXSDKEngine.registerModule("DatePickerModule", DatePickerModule::class.java) // 日期选择模块
        WXSDKEngine.registerModule("LocationModule", LocationModule::class.java) // 地址获取模块
        WXSDKEngine.registerModule("ScanModule", ScanModule::class.java) // 扫描模块
        WXSDKEngine.registerModule("CommunicateModule", CommunicateModule::class.java)
        WXSDKEngine.registerModule("PicPreviewModule", PicPreviewModule::class.java) // 图片预览模块
        WXSDKEngine.registerModule("LoadingModule", LoadingModule::class.java) // 原生loading模块
        WXSDKEngine.registerModule("ThirdAccountModule", ThirdAccountModule::class.java) // 第三方账号模块
        WXSDKEngine.registerModule("CommonFuncModule", CommonFuncModule::class.java) // 其他未归类通用功能
        // Registers a native component under the tag name that Weex templates use.
        WXSDKEngine.registerComponent("SmartRefreshView", SmartRefreshView::class.java) // 自定义smartrefresh
    }

    private fun initWeexSdk() {
        // Weex image elements load their pictures through this ImageAdapter.
        val config: InitConfig = InitConfig.Builder().setImgAdapter(ImageAdapter()).build()
        WXSDKEngine.initialize(this, config)

        BindingX.register() // 动画模块
    }

    private fun initPoolSound() {
        // Gets the SoundPoolUtil2 instance for the shared context and initializes it.
        SoundPoolUtil2.getInstance(BaseApplication.context).init() // 声音池初始化
    }

    private fun clearTip() {
        // Removes the launcher icon badge count. The lifecycle callbacks also call this when
        // Constants.pushCount is above zero.
        ShortcutBadger.removeCount(context) // 清除掉桌面红点提示
    }

    // 加密模块初始化
    private fun initEncryption() {
        // Runs RSA setup on a new thread. onCreate returns without waiting, so EncryptUtil use
        // right after launch may happen before it finishes.
        thread {
            EncryptUtil.initRsa(this@AppApplication)
        }
    }

    // 微信登陆初始化，注册
    private fun initWxLogin() {
        WXLoginHelper.regToWx(this)
    }

    // 错误日志初始化
    private fun initCrash() {
        //配置Bugly
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", BuildConfig.DEBUG)

    }

    // 数据统计初始化
    private fun initDataCollect() {
        // 设置统计渠道
        StatService.setAppChannel(this, ChannelReaderUtil.getChannel(applicationContext), true);
        //启动百度移动统计
        StatService.start(this)
    }

    // 全局刷新控件配置
    private fun configRefresh() {
        //全局设置主题颜色
        //代码全局配置（上拉加载、下拉刷新）
        ClassicsHeader.REFRESH_HEADER_PULLING = "          下拉可以刷新"
        ClassicsHeader.REFRESH_HEADER_RELEASE = "          释放立即刷新"
        ClassicsHeader.REFRESH_HEADER_FINISH = "          刷新完成"
        ClassicsHeader.REFRESH_HEADER_FAILED = "          刷新失败"
        ClassicsHeader.REFRESH_HEADER_SECONDARY = "          释放进入二楼"
        // "M-d HH:mm" is a date pattern for the last-update line, which is turned on by
        // setEnableLastTime(true) below.
        ClassicsHeader.REFRESH_HEADER_UPDATE = "          上次更新 M-d HH:mm"
        ClassicsHeader.REFRESH_HEADER_SECONDARY = "          'Last update' M-d HH:mm"
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "          加载中..."
        ClassicsHeader.REFRESH_HEADER_LOADING = "          加载中..."
        // SmartRefreshLayout calls this lambda for each layout that has no header of its own. It
        // sets the layout's colors and a 50 header height, then returns the configured
        // ClassicsHeader.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            layout.setPrimaryColorsId(R.color.colorMainBg, R.color.textSecond)
            layout.setHeaderHeight(50F)
            ClassicsHeader(context).setDrawableMarginRight(-20F).setDrawableArrowSize(13F)
                .setEnableLastTime(true).setProgressResource(R.drawable.ic_loading)
                .setTextSizeTitle(12F)
        }
        // This default footer also turns on auto load-more for every layout that uses it.
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            layout.setEnableAutoLoadMore(true)
            ClassicsFooter(context).setDrawableSize(20F).setTextSizeTitle(12F)
        }
    }

    private fun initPush() {
        // JPush debug logging follows BuildConfig.DEBUG, so it is on only in debug builds.
        JPushInterface.setDebugMode(BuildConfig.DEBUG) //正式版的时候设置false，关闭调试
        JPushInterface.init(context)//初始化极光推送
    }

    private fun initRpSdk() {
        //初始化人脸识别
        RPSDK.initialize(context)
    }

    private fun readAddress() {
        thread {
            // Reads the address text on a background thread. onCreate continues without waiting
            // for it.
            AddressManagerHelper.readTextFromSDcard(context)
        }
    }

    private fun initLocation() {
        //初始化定位
        LocationHelper.init(context)
    }

    private fun initPref() {
        ConfigPref.context = context
    }

    private fun initRetrofit() {
        // Adds UrlInterceptor to the client, then initializes Retrofit with the base URL chosen in
        // initServerAddress.
        DefaultRetrofitUtil.getInstance().interceptor(UrlInterceptor()).init(UrlConstainer.getAppBaseUrl())
    }

    /**
     * Registers error, empty and two loading states with LoadSir. SuccessCallback is the default,
     * so registered views show their content until they are switched to another state.
     */
    override fun initLoadSir() {
        LoadSir.beginBuilder()
            .addCallback(DefaultErrorCallback())
            .addCallback(EmptyCallBack())
            .addCallback(LoadingCallBack())
            .addCallback(LoadingHasContentCallBack())
            .setDefaultCallback(SuccessCallback::class.java)
            .commit()
    }

    private fun initServerAddress() {
        // BuildConfig.DEBUG picks the test hosts. Otherwise the production hosts are used. Each
        // branch also registers its own lifecycle callbacks.
        if (BuildConfig.DEBUG) {//测试环境
            UrlConstainer.setAppBaseUrl("http://api.test.example/")
            UrlConstainer.setV2AppBaseUrl("https://v2.test.example/")
            UrlConstainer.setUploadTokenUrl("http://api.test.example/")
            UrlConstainer.setH5Url("https://h5.test.example/")
            UrlConstainer.setH5AppUrl("https://app.test.example/")
            UrlConstainer.setWeexUrl("http://bundles.example/")
            // Debug callbacks: they track activities and badges, and they also count started
            // activities to control the floating view.
            registerActivityLifecycleCallbacks(object : SimpleActivityLifecycleCallbacks() {
                override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
                    // A null activity is skipped, so UserManageHelper only receives real
                    // instances.
                    activity?.let {
                        UserManageHelper.addActivity(activity)
                    }
                }

                override fun onActivityDestroyed(activity: Activity?) {
                    // Calls the base implementation first, then removes the activity from
                    // UserManageHelper.
                    super.onActivityDestroyed(activity)
                    activity?.let {
                        UserManageHelper.removeActivity(activity)
                    }
                }

                override fun onActivityStarted(activity: Activity?) {
                    // The first activity start after pushes were counted clears the badge and
                    // resets the counter, so later starts skip this step until new pushes arrive.
                    if (Constants.pushCount > 0) {
                        clearTip()
                        Constants.pushCount = 0
                    }
                    // Increments the count, then FloatView.createView runs on every start.
                    activityCount++
                    FloatView.createView(BaseApplication.context)
                }

                override fun onActivityStopped(activity: Activity?) {
                    // When the count drops to 0, no activity is started, so the floating view is
                    // dismissed.
                    activityCount--
                    if (activityCount == 0) {
                        FloatView.dismiss()
                    }
                }
            })
        } else {
            UrlConstainer.setAppBaseUrl("https://api.prod.example/")
            UrlConstainer.setV2AppBaseUrl("https://v2.prod.example/")
            UrlConstainer.setUploadTokenUrl("https://api.prod.example/")
            UrlConstainer.setH5Url("https://h5.prod.example/")
            UrlConstainer.setH5AppUrl("https://app.prod.example/")
            UrlConstainer.setWeexUrl("https://bundles.example/")
            // Release callbacks: same activity tracking and badge clearing as in debug, but no
            // counting and no floating view.
            registerActivityLifecycleCallbacks(object : SimpleActivityLifecycleCallbacks() {
                override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
                    activity?.let {
                        UserManageHelper.addActivity(activity)
                    }
                }

                override fun onActivityDestroyed(activity: Activity?) {
                    super.onActivityDestroyed(activity)
                    activity?.let {
                        UserManageHelper.removeActivity(activity)
                    }
                }

                override fun onActivityStarted(activity: Activity?) {
                    if (Constants.pushCount > 0) {
                        clearTip()
                        Constants.pushCount = 0
                    }
                }

                // Stops are ignored here, because release builds keep no started-activity count.
                override fun onActivityStopped(activity: Activity?) {
                }
            })
        }
    }
}
