/*
 * Receives WeChat SDK callbacks: on create and on each new intent, the intent goes to
 * WXLoginHelper's API, which calls onReq or onResp. Requests are dismissed at once. An ERR_OK
 * authorization response sends its code to MyModel.bindWechat, whose success shows a toast and
 * posts a BindWxEvent. On Android 8.0, a translucent or floating activity has its orientation
 * cleared before super.onCreate.
 */
package com.telvovan.wxapi

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle

import cn.obsarix.common_config.util.logee
import cn.obsarix.common_config.util.toast

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.telvovan.common.helper.WXLoginHelper
import com.telvovan.common.http.BaseObserver
import com.telvovan.my.bean.BindWxEvent
import com.telvovan.my.mvp.MyModel

import org.greenrobot.eventbus.EventBus

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    private var mMyModel = MyModel()

    /**
     * 是否是全透明或者悬浮的Activity
     *
     * @return true表示是，不能flxOrientation；否则可以
     */
    private val isTranslucentOrFloating: Boolean
        get() {
            var result = false
            try {
                // Reads the hidden Window styleable array by reflection and asks
                // ActivityInfo.isTranslucentOrFloating about this activity's theme attributes. Any
                // reflection failure leaves result false, so onCreate then skips fixOrientation.
                val styleableClass = Class.forName("com.android.internal.R\$styleable")
                val windowField = styleableClass.getField("Window")
                val ints = windowField.get(null) as IntArray
                val ta = obtainStyledAttributes(ints)
                val method = ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
                method.isAccessible = true
                result = method.invoke(null, ta) as Boolean
                ta.recycle()
                method.isAccessible = false
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return result
        }

    override fun onReq(baseReq: BaseReq?) {
        this@WXEntryActivity.finish()
    }

    override fun onResp(baseResp: BaseResp?) {
        if (baseResp == null) {
            finish()
            return
        }
        // Only SendAuth responses are handled; any other response type falls straight through to
        // finish.
        if (baseResp is SendAuth.Resp) {
            val errorCode = baseResp.errCode
            val openId = baseResp.openId
            val errStr = baseResp.errStr
            val transaction = baseResp.transaction
            logee(this, "resp:$baseResp errorCode:$errorCode openId:$openId errStr：$errStr transtion:$transaction ")
            println("resp:$baseResp errorCode:$errorCode openId:$openId errStr：$errStr transtion:$transaction ")
            // ERR_OK (0) is success; the returned code is passed to bindWechat.
            if (errorCode == BaseResp.ErrCode.ERR_OK) {
                //授权成功，获取到微信返回的code
                mMyModel.bindWechat(baseResp.code, object : BaseObserver<Any>() {
                    // Only success is overridden here; failure handling is whatever BaseObserver
                    // provides.
                    override fun success(data: Any?) {
                        toast(this, "授权成功！")
                        EventBus.getDefault().post(BindWxEvent()) //绑定微信成功
                    }
                })
            }
        }
        // The activity finishes for every response, including failed or cancelled authorizations.
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the latest delivery before the SDK parses it.
        setIntent(intent)
        WXLoginHelper.getApi().handleIntent(intent, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The check must run before super.onCreate, and the SDK_INT == O test limits it to API 26
        // exactly.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating) {
            //被透明的Activity接收响应，会引起 java.lang.IllegalStateException: Only fullscreen opaque activities can request orientation 异常
            //这里判断一下，防止orientation requested in translucent or floating activity异常
            fixOrientation()
        }
        super.onCreate(savedInstanceState)
        try {
            // Exceptions from handleIntent are only printed, so creation still completes.
            WXLoginHelper.getApi().handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * android 8 后以下方法有bug，异常：orientation requested in translucent or floating activity
     * 修正android 8 的bug
     *
     * @return true表示修正成功；否则失败
     */
    private fun fixOrientation(): Boolean {
        try {
            // Sets screenOrientation on the private mActivityInfo field to UNSPECIFIED, so no
            // fixed orientation is requested. Returns true on success and false if the field
            // cannot be read; onCreate ignores the result.
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val activityInfo = field.get(this) as ActivityInfo
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }
}
