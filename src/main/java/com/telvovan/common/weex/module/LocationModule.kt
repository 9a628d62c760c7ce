/*
 * Exposes a single location fix to Weex: LocationHelper reports success or failure, and either is
 * sent once through the JS callback as a WeexResponseBean.
 */
package com.telvovan.common.weex.module

import com.amap.api.location.AMapLocation
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule
import com.telvovan.common.bean.H5LocationBean
import com.telvovan.common.helper.LocationHelper
import com.telvovan.common.weex.ResponseCode
import com.telvovan.common.weex.bean.WeexResponseBean

/**
 * WEEX 地址获取模块
 */
class LocationModule : WXModule() {
    /**
     * 定位一次，回调 {code, msg, data:{longitude, latitude, address}}
     */
    @JSMethod
    fun getLocation(callback: JSCallback?) {
        // With a null callback the location is still requested, but its result is dropped.
        LocationHelper.star(object : LocationHelper.LocationCallBack {
            override fun locationSuc(it: AMapLocation) {
                // A null address is sent as an empty string, so JS always gets a string.
                callback?.invoke(WeexResponseBean(ResponseCode.RESULT_OK, "定位成功", H5LocationBean(it.longitude, it.latitude, it.address ?: "")))
            }

            override fun locationFail(errorCode: Int, errorInfo: String) {
                // The error code and text from LocationHelper become the response's code and msg,
                // with no data.
                callback?.invoke(WeexResponseBean<H5LocationBean>(errorCode, errorInfo))
            }
        })
    }
}
