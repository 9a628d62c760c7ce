/*
 * One page of device entries with paging counters; each entry pairs read-only catalogue fields
 * with editable selection state.
 */
package com.telvovan.device.bean

import java.io.Serializable

data class DeviceAddListBean(
    val list: List<X>? = emptyList(),
    val page: Int? = 0,
    val pageSize: Int? = 0,
    val total: Int? = 0
){
    /**
     * Only select and num are var, so they can change after creation; a new entry starts
     * unselected with a quantity of one.
     */
    data class X(
        var select: Boolean = false,
        var num: Int = 1,
        val cateId: Long? = 0,
        val cateName: String? = "",
        val deviceBrand: String? = "",
        val deviceName: String? = "",
        val deviceType: String? = "",
        val partsId: Long? = 0,
        val total: Int? = 0,
        val assetType: String? = "",
        val assetTypeId: Long? = 0,
        val assetCode: String? = "",
    ): Serializable
}
