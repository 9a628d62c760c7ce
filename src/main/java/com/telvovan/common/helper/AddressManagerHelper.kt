/*
 * Loads province, city and district records from a bundled JSON asset into in-memory lists and
 * answers lookups over them. readTextFromSDcard reads the whole asset and passes the text to
 * analyticalData, which parses it with Gson and fills the lists. Every lookup reads those lateinit
 * lists, so lookups throw until a load has succeeded. Lookups are linear scans: by areaId for a
 * single province or city, and by parentId for the children of a province or city.
 */
package com.telvovan.common.helper

import android.content.Context
import com.google.gson.Gson
import com.telvovan.common.bean.AreaBean
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * 省市区地址数据管理
 */
object AddressManagerHelper {

    lateinit var provinces: List<AreaBean.Detail>
    lateinit var cities: List<AreaBean.Detail>
    lateinit var districts: List<AreaBean.Detail>
    lateinit var hotCities: List<AreaBean.Detail>

    fun readTextFromSDcard(context: Context): String {
        var str: String

        // Any exception while reading or parsing is printed, and the method returns an empty
        // string instead of the text.
        try {
            val assetManager = context.applicationContext.assets
            //定义一个输入流，读取“address-info.json”这个文件
            val inputStream = assetManager.open("address-info.json")
            val inputStreamReader = InputStreamReader(inputStream, "UTF-8")
            //读取字符串
            val bufferedReader = BufferedReader(inputStreamReader)
            //将bufferereader的每行数据循环读取出来
            var line: String? = bufferedReader.readLine()
            val stringBuilder = StringBuilder()
            // Lines are joined without separators, which leaves the JSON meaning unchanged because
            // line breaks are only whitespace there.
            while (line != null) {
                stringBuilder.append(line)
                line = bufferedReader.readLine()
            }
            inputStreamReader.close()
            bufferedReader.close()
            str = stringBuilder.toString()
            analyticalData(str)
            return str
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

    fun getProviceBean(areaId: Int): AreaBean.Detail? {
        // The return inside forEach leaves the whole function because forEach is inline. Entries
        // with no areaId are skipped, and null means no match.
        provinces.forEach { province ->
            province.areaId?.let {
                if (areaId == it) {
                    return province
                }
            }
        }
        return null
    }

    fun getCityBean(areaId: Int): AreaBean.Detail? {
        cities.forEach { city ->
            city.areaId?.let {
                if (areaId == it) {
                    return city
                }
            }
        }
        return null
    }

    /**
     * Each call replaces all four lists, so loading again reloads everything.
     */
    private fun analyticalData(finalString: String) {
        val areaBean = Gson().fromJson<AreaBean>(finalString, AreaBean::class.java)
        this.provinces = areaBean.provinceList
        this.cities = areaBean.cityList
        this.districts = areaBean.districtList
        this.hotCities = areaBean.hotCity
    }

    /**
     * 获取省份的市
     */
    fun getCitesOfProvince(id: Int): List<AreaBean.Detail> {
        return mutableListOf<AreaBean.Detail>().apply {
            // Keeps every city whose parentId equals id, in list order. An unknown id gives an
            // empty list.
            cities.forEach { city ->
                city.parentId?.let {
                    if (it == id) {
                        add(city)
                    }
                }
            }
        }
    }

    /**
     * 获取城市的县
     */
    fun getDistrictsOfCity(id: Int): List<AreaBean.Detail> {
        return mutableListOf<AreaBean.Detail>().apply {
            districts.forEach { district ->
                district.parentId?.let {
                    if (it == id) {
                        add(district)
                    }
                }
            }
        }
    }

}
