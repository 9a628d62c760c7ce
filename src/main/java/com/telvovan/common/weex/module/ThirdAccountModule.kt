/*
 * Bridges third-party account actions from Weex JavaScript to the WeChat helper. wxBind stores the
 * JS callback and sends an auth request. The result comes back later through onActivityResult,
 * which answers the stored callback only for the WX_BIND request code with an OK result. wxShare
 * reads a page type and a path, and shares a mini program only when the type is "recruit".
 */
package com.telvovan.common.weex.module

import android.app.Activity
import android.content.Intent
import com.alibaba.fastjson.JSONObject
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule
import com.telvovan.common.helper.WXLoginHelper
import com.telvovan.common.weex.RequestCode
import com.telvovan.common.weex.ResponseCode
import com.telvovan.common.weex.bean.WeexResponseBean

/**
 * description: 第三方账号相关
 */
class ThirdAccountModule: WXModule() {
    /**
     * Holds the last non-null callback from wxBind until onActivityResult answers it; a null
     * callback leaves any earlier one in place.
     */
    private var mWxBindCallBack: JSCallback? = null


    /**
     * description: kotlin声明加注解，才会导出到js
     */
    @JSMethod(uiThread = true)
    fun wxBind(callback: JSCallback?) {
        callback?.let {
            mWxBindCallBack = it
        }
        WXLoginHelper.sendAuthReq()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode) {
            RequestCode.WX_BIND -> {
                // Any result other than OK returns without invoking the callback, so JS gets no
                // answer on failure or cancel.
                if(resultCode != Activity.RESULT_OK) {
                    return
                }

                mWxBindCallBack?.invoke(WeexResponseBean(ResponseCode.RESULT_OK, "绑定成功！", null))
            }
        }
    }

    /**
     * description: 微信分享页面
     */
    @JSMethod(uiThread = true)
    fun wxShare(params: JSONObject?) {
        params?.getJSONObject("params")

        val pageType = params?.getString("pageType") ?: ""  //分享页面类型
        val sharePath = params?.getString("sharePath") ?: ""  //页面路径

        // Any other pageType, including the empty default, does nothing.
        when (pageType) {
            "recruit" -> {
                WXLoginHelper.shareMiniProgram(mWXSDKInstance.context, path = sharePath)
            }
        }

    }
}
