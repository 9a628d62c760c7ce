/*
 * Loads weex image URLs into ImageViews through GlideUtil, posting each load to the UI thread with
 * no delay.
 */
package com.telvovan.common.weex.adapter

import android.text.TextUtils
import android.widget.ImageView

import cn.obsarix.common_config.util.GlideUtil

import com.taobao.weex.WXSDKManager
import com.taobao.weex.adapter.IWXImgLoaderAdapter
import com.taobao.weex.common.WXImageStrategy
import com.taobao.weex.dom.WXImageQuality

class ImageAdapter : IWXImgLoaderAdapter {

    override fun setImage(url: String?, view: ImageView?, quality: WXImageQuality?, strategy: WXImageStrategy?) {
        // Null or empty URLs return early, so the view keeps whatever image it already shows.
        if (TextUtils.isEmpty(url)) {
            return
        }
        WXSDKManager.getInstance().postOnUiThread(Runnable {
            if (view?.context != null)
                GlideUtil.load(view.context!!, url, view)
        }, 0)
    }
}
