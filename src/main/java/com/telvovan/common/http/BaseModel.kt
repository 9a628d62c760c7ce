/*
 * Builds JSON request bodies from maps and obtains the ApiService proxy from the shared Retrofit
 * instance.
 */
package com.telvovan.common.http

import cn.obsarix.common_config.net.DefaultRetrofitUtil

import com.google.gson.GsonBuilder

import okhttp3.MediaType
import okhttp3.RequestBody

open class BaseModel:IBaseModel{

    override fun getRequestBody(map: Map<String, Any?>): RequestBody {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
            GsonBuilder().disableHtmlEscaping().create().toJson(map))
    }

    override fun getRxApi(): ApiService {
        // If the shared retrofit is still null, !! throws a NullPointerException, so it must be
        // set up first.
        return DefaultRetrofitUtil.instance.retrofit?.create(ApiService::class.java)!!
    }

}
