/*
 * Hands Weex JavaScript the stored tokens, the app's base API URL and the app version through a
 * callback. Both token fields are delegated to user preferences and default to empty strings.
 */
package com.telvovan.common.weex.module

import cn.obsarix.common_config.util.PackageUtil
import cn.obsarix.common_config.util.UserPref

import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule
import com.telvovan.common.http.UrlConstainer
import com.telvovan.config.Constants

/**
 * description: 获取token的module
 */
class TokenModule: WXModule() {

    private var mToken: String by UserPref(Constants.PREF_TOKEN, "")

    private var mOldToken: String by UserPref(Constants.PREF_OLD_TOKEN, "")

    @JSMethod
    fun getToken(jsCallback: JSCallback?) {
        jsCallback?.invoke(HashMap<String, Any>().apply {
            put("token", mToken)
            put("v2Token", mOldToken)

            val baseUrl = UrlConstainer.getAppBaseUrl()
            // Drops the last character, so "host/api/" becomes "host/api"; apiUrl and v2ApiUrl get
            // the same value, and an empty base URL would make substring throw.
            put("apiUrl", baseUrl.substring(0, baseUrl.length-1))
            put("v2ApiUrl", baseUrl.substring(0, baseUrl.length-1))
            put("version", PackageUtil.getCurrentVersionName(mWXSDKInstance.context))

        })
    }

    @JSMethod
    fun getApiUrl(jsCallback: JSCallback?) {
        // Unlike getToken, this passes the base URL unchanged, with its last character kept.
        jsCallback?.invoke(UrlConstainer.getAppBaseUrl())
    }
}
