/*
 * Opens the scan screen for Weex and returns the scanned text to the JS callback when the screen
 * finishes.
 */
package com.telvovan.common.weex.module

import android.app.Activity
import android.content.Intent
import com.king.zxing.CaptureActivity
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule
import com.telvovan.common.activity.CustomCaptureActivity
import com.telvovan.common.bean.H5ScanBean
import com.telvovan.common.weex.ResponseCode
import com.telvovan.common.weex.bean.WeexResponseBean

/**
 * WEEX 扫描模块
 */
class ScanModule : WXModule() {
    /**
     * Holds the one pending callback between scan() and the result; a second scan() replaces it.
     */
    private var mScanCallback: JSCallback? = null

    /**
     * 打开扫码页，回调 {code, msg, data:{result}}
     */
    @JSMethod
    fun scan(callback: JSCallback?) {
        // The page's context must be an Activity; otherwise the cast throws.
        mScanCallback = callback
        (mWXSDKInstance.context as Activity).startActivityForResult(Intent(mWXSDKInstance.context, CustomCaptureActivity::class.java), REQUEST_CODE_SCAN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled scan or another request code leaves the callback stored and uninvoked.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            // A missing result extra is sent as an empty string.
            val result = data?.getStringExtra(CaptureActivity.KEY_RESULT) ?: ""
            mScanCallback?.invoke(WeexResponseBean(ResponseCode.RESULT_OK, "扫码成功", H5ScanBean(result)))
            // Clearing the callback keeps a later result from invoking it a second time.
            mScanCallback = null
        }
    }

    companion object {
        private const val REQUEST_CODE_SCAN = 30001
    }
}
