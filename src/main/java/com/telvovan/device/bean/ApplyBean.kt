/*
 * Holds one requested part: its id, device fields and quantity, all nullable.
 */
package com.telvovan.device.bean

class ApplyBean(val partsId: Long? = 0, val deviceName: String? = "", val deviceType: String? = "", val cateName: String? = "", val deviceBrand: String? = "", val num: Int? = 0)
