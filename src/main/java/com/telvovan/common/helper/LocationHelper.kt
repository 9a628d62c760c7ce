/*
 * Wraps one AMap location client for the app. init must run first to create it. star installs a
 * listener, applies the option from configParam and restarts locating, while stop and destroy end
 * it. Each successful fix is copied into a shared point, and both distance methods measure from
 * that point to a given coordinate.
 */
package com.telvovan.common.helper

import android.annotation.SuppressLint
import android.content.Context
import cn.obsarix.common_config.util.logee
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.location.CoordinateConverter
import com.amap.api.location.DPoint
import com.telvovan.common.util.StringCompareUtil

object LocationHelper {

    /**
     * Built from the application context in init, not from an activity. Every call below goes
     * through a safe call, so they all do nothing until init has run.
     */
    @SuppressLint("StaticFieldLeak")
    var mLocationClient: AMapLocationClient? = null

    /**
     * Written only when a fix succeeds, so distances are measured from the last good fix.
     */
    private val mCurrentPoint by lazy { DPoint() }

    fun init(context: Context) {
        mLocationClient = AMapLocationClient(context.applicationContext)
    }

    private fun configParam(): AMapLocationClientOption {
        return AMapLocationClientOption().apply {
            locationPurpose = AMapLocationClientOption.AMapLocationPurpose.SignIn
            isLocationCacheEnable = false
        }
    }

    fun star( locationCallBack: LocationCallBack) {
        //初始化定位回调
        mLocationClient?.setLocationListener(object :AMapLocationListener{
            override fun onLocationChanged(location: AMapLocation?) {
                // A null location calls neither callback.
                if (location != null) {
                    // Error code 0 marks success. Any other code goes to locationFail with the
                    // library's message and is also logged.
                    if (location.errorCode == 0) {
                        mCurrentPoint.latitude = location.latitude//获取纬度
                        mCurrentPoint.longitude = location.longitude//获取经度
                        locationCallBack.locationSuc(location)
                    } else {
                        locationCallBack.locationFail(location.errorCode, location.errorInfo)
                        this@LocationHelper.logee("location Error, ErrCode:"
                                + location.errorCode + ", errInfo:"
                                + location.errorInfo)
                    }
                }
            }

        })
        mLocationClient?.setLocationOption(configParam())
        // Stopping first ends any run in progress, so startLocation begins again under the option
        // just set.
        mLocationClient?.stopLocation()
        mLocationClient?.startLocation()
    }

    fun stop() {
        mLocationClient?.stopLocation()
    }

    fun destroy() {
        mLocationClient?.onDestroy()
    }

    fun calculateLineDistance(latitude: Double, longitude: Double): String {
        val calculateLineDistance =
            CoordinateConverter.calculateLineDistance(mCurrentPoint, DPoint(latitude, longitude)).toDouble()
        // Over 1000 meters the distance is shown in km. For example, 2345 becomes 2.345, passed
        // with 2 digits and given a "km" suffix, while 800 stays in meters with an "m" suffix.
        return if (calculateLineDistance > 1000) {
            "${StringCompareUtil.toDouble(calculateLineDistance / 1000, 2)}km"
        } else {
            "${StringCompareUtil.toDouble(calculateLineDistance, 2)}m"
        }
    }

    fun calculateLineDistance1(latitude: Double, longitude: Double): Float {
        return CoordinateConverter.calculateLineDistance(mCurrentPoint, DPoint(latitude, longitude))
    }

    interface LocationCallBack {
        fun locationSuc(it: AMapLocation)
        fun locationFail(errorCode: Int, errorInfo: String)
    }
}
