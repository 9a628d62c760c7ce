/*
 * Maps an order state code to its display label, returning an empty string for any code not
 * listed, so callers get a blank rather than the raw code.
 */
package com.telvovan.common.util

object OrderUtil {

    fun getTrueName(englistState: String) : String {
        return when (englistState) {
            "HANG_UP" -> "已挂起"
            "PREPARING" -> "准备中"
            "CANCELED" -> "已取消"
            "REFUSED" -> "已退单"
            "WAIT_OCCUPY" -> "待受理"
            "WAIT_DISPATCH" -> "待派工"
            "WAIT_CONFIRM" -> "已完工"
            "SHUTDOWN" -> "已关闭"
            "WAIT_TAKE", "WAIT_OCCUPY" -> "待接单"
            "SERVING" -> "服务中"
            "WAIT_SERVICE" -> "服务中"
            "NO_PASS" -> "审核未通过"
            "WAIT_SHUTDOWN" -> "已完工"
            "WAIT_ARRIVE" -> "待到达"
            else -> ""
        }
    }

}
