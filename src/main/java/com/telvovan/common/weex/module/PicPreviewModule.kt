/*
 * Shows a Weex page's image URLs in a full-screen preview, starting at the given index.
 */
package com.telvovan.common.weex.module

import cn.obsarix.common_ui.widget.preview.PreviewDialogFragment
import com.alibaba.fastjson.JSONObject
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.common.WXModule

/**
 * WEEX 图片预览模块
 */
class PicPreviewModule : WXModule() {
    /**
     * 预览图片：{index, images:[url]}
     */
    @JSMethod
    fun preview(params: JSONObject?) {
        // Each array entry is turned into a string; a missing params or images array gives an
        // empty list.
        val images = ArrayList(params?.getJSONArray("images")?.map { it.toString() } ?: emptyList())
        if (images.isEmpty()) return
        // The index is 0 when params is null.
        PreviewDialogFragment.newInstance(params?.getIntValue("index") ?: 0, images).show(mWXSDKInstance.context)
    }
}
