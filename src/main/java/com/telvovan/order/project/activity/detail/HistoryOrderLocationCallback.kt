/*
 * Location result handler started by HistoryOrderLocationConsumer. Both outcomes call showContent
 * to leave the loading state. Each shows the result text with a blue relocate link in the address
 * view. Only success stores coordinates on the activity.
 */
package com.telvovan.order.project.activity.detail

import android.text.Html
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.telvovan.R
import com.telvovan.common.helper.LocationHelper

/**
 * 个人定位信息
 */
class HistoryOrderLocationCallback constructor(private val consumer: HistoryOrderLocationConsumer) :
    LocationHelper.LocationCallBack {

    override fun locationSuc(it: AMapLocation) {
        consumer.activity.apply {
            showContent()
            // mLongitude and mLatitude on the activity are set only here; a failed fix leaves
            // their previous values.
            mLongitude = it.longitude
            mLatitude = it.latitude
            val address = it.address
            findViewById<TextView>(R.id.tv_loc_address).text =
                Html.fromHtml("$address <font color='#0A92FF'>去重新定位</font>")
        }
    }

    override fun locationFail(errorCode: Int, errorInfo: String) {
        consumer.activity.apply {
            showContent()
            findViewById<TextView>(R.id.tv_loc_address).text =
                Html.fromHtml("定位失败 <font color='#0A92FF'>去重新定位</font>")
        }
    }
}
