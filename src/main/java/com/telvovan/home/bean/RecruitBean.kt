/*
 * One recruitment project as listed by RecruitAdapter, which reads its name, icon, counts and
 * isUrgent. Neither adapter reads projectId or recruitId.
 */
package com.telvovan.home.bean

import cn.obsarix.common_config.net.bean.DefaultValue

class RecruitBean : DefaultValue {
    private val cityNum:Int?=0
    private val enrollNum:Int?=0
    private val recruitNum:Int?=0
    private val isUrgent:Int?=0
    private val icon:String?=""
    private val projectName:String?=""
    private val projectId:Int?=0
    private val recruitId:Int?=0

    fun getCityNum()= defaultValue(cityNum,0)
    fun getEnrollNum()= defaultValue(enrollNum,0)
    fun getRecruitNum()= defaultValue(recruitNum,0)
    /**
     * A value of 1 marks the project urgent and shows the adapter's badge.
     */
    fun isUrgent()= defaultValue(isUrgent,0)
    fun getIcon()= defaultValue(icon,"")
    fun getProjectName()= defaultValue(projectName,"")
    fun getProjectId()= defaultValue(projectId,0)
    fun getRecruitId()= defaultValue(recruitId,0)
}
