/*
 * Lets Weex pages place a phone call by passing the requested number to PhoneUtil.
 */
package com.telvovan.common.weex.module

import android.content.Context

import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.common.WXModule
import com.telvovan.common.util.PhoneUtil

/**
 * WEEX 通讯控件模块
 */
class CommunicateModule : WXModule() {
    private var mContext : Context ?= null
    /**
     * 拨打电话
     */
    @JSMethod
    fun dial(phoneNumber:String?) {
        // The context is re-read on every call; the !! below throws if the instance has none.
        mContext = mWXSDKInstance.context
        PhoneUtil.call(mContext!!,phoneNumber)
    }
}
