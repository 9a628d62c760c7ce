/*
 * Models one page of device recycle records: the outer class holds the list plus page, pageSize
 * and total counters, and the nested X holds one record. Every getter passes its backing field and
 * a fallback to defaultValue from DefaultValue, so each read goes through that helper rather than
 * returning the raw field.
 */
package com.telvovan.device.bean

import cn.obsarix.common_config.net.bean.DefaultValue

class DeviceRecycleBean : DefaultValue {
    val list: List<X>? = emptyList()
        get() = defaultValue(field, emptyList())
    val page: Int? = 0
        get() = defaultValue(field, 0)
    val pageSize: Int? = 0
        get() = defaultValue(field, 0)
    val total: Int? = 0
        get() = defaultValue(field, 0)

    class X : DefaultValue {
        var editLogisticsNo: String = "" // 是否修改过物流单号
            get() = defaultValue(field, "")
        val applyNo: String? = "" // 申请单号
            get() = defaultValue(field, "")
        val applySerialId: String? = "" // 申请单Id
            get() = defaultValue(field, "")
        // Unlike the other strings, ticketNo falls back to a non-empty placeholder text instead of
        // an empty string.
        val ticketNo: String? = "" // 回收单号
            get() = defaultValue(field, "暂无")
        val deviceName: String? = "" // 设备名称
            get() = defaultValue(field, "")
        val deviceType: String? = "" // 设备型号
            get() = defaultValue(field, "")
        val deviceBrand: String? = "" // 设备品牌
            get() = defaultValue(field, "")
        val receiveTime: Long? = 0L // 收货时间
            get() = defaultValue(field, 0L)
        val usedTime: Long? = 0L // 使用时间
            get() = defaultValue(field, 0L)
        val sendBackTime: Long? = 0L // 寄回时间
            get() = defaultValue(field, 0L)
        var expressNo: String? = "" // 物流单号
            get() = defaultValue(field, "")
    }
}
