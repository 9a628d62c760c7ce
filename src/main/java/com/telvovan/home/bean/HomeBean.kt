/*
 * Models the home screen payload as three lists (banners, courses and engineers), matching the
 * keys in the class comment. Every field is a nullable private val. Its getter hands it, with an
 * empty or zero fallback, to defaultValue.
 */
package com.telvovan.home.bean

import cn.obsarix.common_config.net.bean.DefaultValue

/**
 * "banners":[],
"course":[],
"engineer":[]
 */
class HomeBean :DefaultValue {
    private val banners:List<Banner>?=emptyList()
    private val course:List<Course>?=emptyList()
    private val engineer:List<Engineer>?=emptyList()
    fun getBanners()= defaultValue(banners,emptyList())
    fun getCourse()= defaultValue(course,emptyList())
    fun getEngineer()= defaultValue(engineer,emptyList())
    /**
     * An engineer entry with an area, a name, an integer income and an update time kept as text.
     */
    class Engineer :DefaultValue{
         private val areaAddress:String?=""
         private val engineerName:String?=""
         private val income:Int?=0
         private val updateTime:String?=""
         fun getAreaAddress()= defaultValue(areaAddress,"")
         fun getEngineerName()= defaultValue(engineerName,"")
         fun getIncome()= defaultValue(income,0)
         fun getUpdateTime()= defaultValue(updateTime,"")


    }
    /**
     * A course entry, bound row by row by HotTrainAdapter. Its price is text with a "0" fallback,
     * and createTime is a Long.
     */
    class Course :DefaultValue{
        private val courseId:Int?=0
        private val price:String?="0"
        private val coverImg:String?=""
        private val createTime:Long?=0L
        private val projectName:String?=""
        private val title:String?=""
        private val type:Int?=0

        fun getCourseId() = defaultValue(courseId,0)
        fun getPrice() = defaultValue(price,"0")
        fun getCoverImg()= defaultValue(coverImg,"")
        fun getCreateTime()= defaultValue(createTime, 0L)
        fun getProjectName()= defaultValue(projectName,"")
        fun getTitle()= defaultValue(title,"")
        fun getType()= defaultValue(type, 0)
    }
    class Banner :DefaultValue{
       private val url:String?=""
        /**
         * Unlike the Int project ids in the recruit beans, this one is a String.
         */
        private val projectId:String?=""
        fun getUrl()= defaultValue(url,"")
        fun getProjectId()= defaultValue(projectId,"")
    }
}
