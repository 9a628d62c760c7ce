/*
 * Data class for an application's details, with its device lines in details; every field is
 * nullable and defaults to zero, an empty string or an empty list.
 */
package com.telvovan.device.bean

data class ApplyDetailBean(
        val appNo:String? = "",
        val applyId:Int? = 0,
        val applyTarget:Int? = 0,
        val createTime:Long? = 0,
        val details:List<Detail>? = listOf(),
        val progress:Int? = 0,
        val progressName:String? = "",
        val reason:String? = "",
        val ticketId:Int? = 0,
        val ticketNo:String? = "",
        val type:Int? = 0
){
    /**
     * One device line of an application: brand, name, type and quantity.
     */
    data class Detail(
            val deviceBrand:String? = "",
            val deviceName:String? = "",
            val deviceType:String? = "",
            val num:Int? = 0
    )
}
