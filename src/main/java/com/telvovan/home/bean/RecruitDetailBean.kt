/*
 * Groups a recruitment's details: the Recruit description, a single City, and the list of cities
 * that RecruitCityAdapter binds. Each getter passes its field, with a fresh default object or an
 * empty list, to defaultValue.
 */
package com.telvovan.home.bean

import cn.obsarix.common_config.net.bean.DefaultValue

class RecruitDetailBean : DefaultValue {
    private val city:City?=City()
    private val citys:List<City>?=emptyList()
    /**
     * Unlike its siblings, this field is declared non-null, though its getter still supplies a
     * fallback.
     */
    private val recruit:Recruit=Recruit()
    fun getCity()= defaultValue(city, City())
    fun getCitys()= defaultValue(citys, emptyList())
    fun getRecruit()= defaultValue(recruit, Recruit())
    class Recruit : DefaultValue {
        private val icon:String?=""
        private val income:String?=""
        private val incomeType:String?=""
        private val introduction:String?=""
        private val isUrgent:Int?=0
        private val projectId:Int?=0
        private val projectName:String?=""
        private val recruitId:Int?=0
        private val skillRequire:String?=""
        // A Long here, while Engineer keeps its update time as a String.
        private val updateTime:Long?=0L

        fun getIcon()= defaultValue(icon,"")
        fun getIncome()= defaultValue(income,"")
        fun getIncomeType()= defaultValue(incomeType,"")
        fun getIntroduction()= defaultValue(introduction,"")
        fun isUrgent()= defaultValue(isUrgent,0)
        fun getProjectId()= defaultValue(projectId,0)
        fun getProjectName()= defaultValue(projectName,"")
        fun getRecruitId()= defaultValue(recruitId,0)
        fun getSkillRequire()= defaultValue(skillRequire,"")
        fun getUpdateTime()= defaultValue(updateTime,0L)
    }
    /**
     * One city slot. recruitNum minus hasRecruited gives the remaining places the adapter shows,
     * and exactly 0 remaining ends enrolment.
     */
    class City : DefaultValue {
        private val areaId:Int?=0
        private val areaName:String?=""
        private val hasRecruited:Int?=0
        /**
         * In RecruitCityAdapter, 0 offers enrolment, 1 offers cancellation and 2 shows the hired
         * state.
         */
        private val isEnroll:Int?=0
        private val recruitCityId:Int?=0
        private val recruitNum:Int?=0

        fun getAreaId()= defaultValue(areaId,0)
        fun getAreaName()= defaultValue(areaName,"")
        fun getHasRecruited()= defaultValue(hasRecruited,0)
        fun isEnroll()= defaultValue(isEnroll,0)
        fun getRecruitCityId()= defaultValue(recruitCityId,0)
        fun getRecruitNum()= defaultValue(recruitNum,0)
    }
}
