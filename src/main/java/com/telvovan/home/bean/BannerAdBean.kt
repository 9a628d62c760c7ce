/*
 * Holds a list of banners, each carrying only a url; both getters pass their field and an empty
 * fallback to defaultValue.
 */
package com.telvovan.home.bean

import cn.obsarix.common_config.net.bean.DefaultValue

class BannerAdBean : DefaultValue{
    private val banners:List<BannerDetailBean>?=emptyList()
    fun getBanners()= defaultValue(banners,emptyList())
    class BannerDetailBean : DefaultValue{
        private val url:String?=""
        fun getUrl()= defaultValue(url,"")
    }
}
