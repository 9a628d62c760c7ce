/*
 * Models one page of settle-account device records with paging counters, where each nested X is
 * one record and implements Serializable for Java serialization.
 */
package com.telvovan.device.bean

import java.io.Serializable

data class SettleAccountListBean(
    val list: List<X>? = emptyList(),
    val page: Int? = 0,
    val pageSize: Int? = 0,
    val total: Int? = 0
) {
    /**
     * canUse and canReturn are the only mutable fields and default to true, so they can change
     * after the object is built.
     */
    data class X(
        val applySerialId: Long? = 0L, // 申请单id
        val applyTarget: Int? = 0, // 申请去处： 0. 其他， 1：代客使用，2：壁纸活动，3：拒绝归还，4：次品处理
        val cateName: String? = "", // 品类名字
        val createTime: Long? = 0, // 用户使用时间
        val deviceBrand: String? = "", // 品牌名字
        val deviceName: String? = "", // 设备名字
        val deviceType: String? = "", // 设备型号
        val serialId: Long? = 0L, // 设备id
        var canUse: Boolean = true, // 是否可以使用
        var canReturn: Boolean = true, // 是否可以归还
        val serialNo: String? = "" // 设备编号
    ): Serializable
}
