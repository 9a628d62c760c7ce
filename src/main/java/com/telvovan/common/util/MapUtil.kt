/*
 * Finds which of four known map apps are installed, turns that list into display names, and opens
 * a route screen in a chosen app by firing ACTION_VIEW with that app's URI scheme.
 * getAvailableChineseNames calls getAvailableMapPackge, so its names line up one-to-one with the
 * package list.
 */
package com.telvovan.common.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import cn.obsarix.common_config.util.logee

object MapUtil {

    /**
     * The when in getAvailableChineseNames matches by index 0 to 3, so reordering or inserting
     * entries here changes which name each package gets.
     */
    private val mapPackegeNames = mutableListOf("com.baidu.BaiduMap", "com.autonavi.minimap", "com.tencent.map", "com.google.android.apps.maps")

    /**
     * 获取系统中可用的地图包名
     */
    fun getAvailableMapPackge(context: Context) : List<String>{
        val list = ArrayList<String>()
        // Result order follows the package manager's listing, not the order of mapPackegeNames; an
        // empty list means none of the four is installed.
        context.applicationContext
                .packageManager
                .getInstalledPackages(0)
                .filter {
                    mapPackegeNames.contains(it.packageName)
                }.forEach { packageInfo -> list.add(packageInfo.packageName) }
        logee(this, list.toString())
        return list
    }

    /**
     * 以中文名称返回可用的地图
     */
    fun getAvailableChineseNames(context: Context) : List<String> {
        val list = ArrayList<String>()
        val availableMapPackges = getAvailableMapPackge(context)
        availableMapPackges.forEach {
            list.add( when (it) {
                mapPackegeNames[0] -> "百度地图"
                mapPackegeNames[1] ->  "高德地图"
                mapPackegeNames[2] -> "腾讯地图"
                mapPackegeNames[3] -> "谷歌地图"
                else -> ""
            })
        }
        return list
    }

    /**
     * Like the other two navigation methods, keyword is concatenated into the URI as given, and
     * startActivity throws if no installed app handles the scheme.
     */
    fun toBaiduNavi(context: Context, keyword: String) {
        //mode=driving
        val mUri = Uri.parse("baidumap://map/direction?destination=" + keyword+ "&coord_type=bd09ll"+"&mode=driving"+"&src=andr.example.app")
        context.startActivity(Intent(Intent.ACTION_VIEW,mUri))
    }

    fun toGaodeNavi(context: Context, keyword: String) {
        val mUri = Uri.parse("androidamap://keywordNavi?sourceApplication=ExampleApp"+"&keyword="+keyword+"&style="+2)
        context.startActivity(Intent(Intent.ACTION_VIEW,mUri))
    }

    fun toTencentNavi(context: Context, keyword: String) {
        val mUri = Uri.parse("qqmap://map/routeplan?type=bus&fromcoord=CurrentLocation&to="+keyword+"&tocoord=0,0&referer=YOUR_TENCENT_MAP_KEY")
        context.startActivity(Intent(Intent.ACTION_VIEW,mUri))
    }
}
