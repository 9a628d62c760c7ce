/*
 * One page of device application records, each listing the requested devices as name-and-quantity
 * details.
 */
package com.telvovan.device.bean

data class DeviceApplyHistoryBean(
    val list: List<X>? = emptyList(),
    val page: Int? = 0,
    val pageSize: Int? = 0
) {
    /**
     * Every field is nullable with a default, so an omitted value becomes an empty string, zero or
     * empty details list.
     */
    data class X(
        val appNo: String? = "",
        val applyId: Int? = 0,
        val total: Int? = 0,
        val type: Int? = 0,
        val createTime: Long? = 0,
        val details: List<Detail>? = emptyList(),
        val progress: Int? = 0,
        val progressName: String? = ""
    ) {
        data class Detail(
            val deviceName: String? = "",
            val num: Int? = 0
        )
    }
}
