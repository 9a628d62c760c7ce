/*
 * Exposes a method that lets Weex JavaScript show a toast message on the UI thread.
 */
package com.telvovan.common.weex.module

import cn.obsarix.common_config.util.toast

import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.common.WXModule

class ToastModule: WXModule() {

    @JSMethod(uiThread = true)
    fun showToast(msg: String?) {
        toast(msg)
    }
}
