/*
 * Shows and hides a single text loading dialog for Weex pages; touches outside it do not close it,
 * and both methods share mLoadingDialog.
 */
package com.telvovan.common.weex.module

import cn.obsarix.common_ui.dialog.AlertDialog

import com.alibaba.fastjson.JSONObject
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.common.WXModule
import com.telvovan.R

class LoadingModule : WXModule() {
    private var mLoadingDialog : AlertDialog? = null
    @JSMethod
    fun showLoading(params: JSONObject?) {
        // A missing message shows empty text.
        val message = params?.getString("message") ?:""
        // A dialog already on screen is kept as it is, so repeated calls neither stack dialogs nor
        // change its message.
        if(mLoadingDialog?.isShowing == true) return
        mLoadingDialog = AlertDialog.Builder(mWXSDKInstance.context)
                .setContentView(R.layout.layout_text_loading)
                .setText(R.id.tx_loading,message)
                .create()
        mLoadingDialog?.setCanceledOnTouchOutside(false)
        mLoadingDialog?.show()
    }
    @JSMethod
    fun hideLoading() {
        // Does nothing if showLoading was never called.
        mLoadingDialog?.dismiss()
    }
}
