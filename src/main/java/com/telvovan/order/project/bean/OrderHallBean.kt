/*
 * Holds the order hall summary: the counters hangup, reminder, waitCheck and waitTake, plus the
 * current check plan and the order waiting for a visit. As in the other beans, each getter passes
 * its backing field to DefaultValue.defaultValue with a fallback of the same type.
 */
package com.telvovan.order.project.bean

import cn.obsarix.common_config.net.bean.DefaultValue

class OrderHallBean : DefaultValue {

    /**
     * wait : {"dispatchTime":1769331678000,"progress":"待上门","progressName":"远程诊断","ticketId":60,"ticketKind":1,"totalFee":30000,"dispathMode":0,"visitTime":1762652874000}
     * check : {"checkBegin":1597978512000,"checkEnd":1597979512000,"plainCount":20,"progress":1,"progressName":"准备就绪"}
     * waitCheck : 2
     * waitTake : 2
     * reminder : 3
     * hangup : 2
     */
    val check: Check = Check()
        get() = defaultValue(field, Check())
    val hangup: Int? = 0
        get() = defaultValue(field, 0)
    val reminder: Int? = 0
        get() = defaultValue(field, 0)
    /**
     * Unlike check, whose type is non-null, wait is nullable. Both getters build a fresh Check or
     * Wait as the fallback on every read, because Kotlin evaluates arguments before the call, even
     * when the field is already set.
     */
    val wait: Wait? = Wait()
        get() = defaultValue(field, Wait())
    val waitCheck: Int? = 0
        get() = defaultValue(field, 0)
    val waitTake: Int? = 0
        get() = defaultValue(field, 0)

    /**
     * Here progress is an Int stage code, while Wait.progress is text, so the two cannot be
     * compared directly.
     */
    class Check : DefaultValue {
        /**
         * checkBegin : 1597978512000
         * checkEnd : 1597979512000
         * plainCount : 20
         * progress : 1//所处阶段 1:准备就绪 2:报名阶段 3:上门阶段 4:点检提交 5:第一次审核 6:审核不通过
         * progressName : 准备就绪
         */

        val checkId: Int? = 0
            get() = defaultValue(field, 0)
        val corporation: String? = ""
            get() = defaultValue(field, "")
        val checkBegin: Long? = 0
            get() = defaultValue(field, 0L)
        val checkEnd: Long? = 0
            get() = defaultValue(field, 0L)
        val planName: String? = ""
            get() = defaultValue(field, "")
        val progress: Int? = 0
            get() = defaultValue(field, 0)
        val progressName: String? = ""
            get() = defaultValue(field, "")
    }

    /**
     * Its times, dispatchTime, visitTime, serviceTime and countdown, are Longs with a 0L fallback.
     */
    class Wait : DefaultValue {
        /**
         * dispatchTime : 1769331678000
         * progress : 待上门
         * progressName : 远程诊断
         * ticketId : 60
         * ticketKind : 1
         * totalFee : 30000
         * dispathMode : 0//上门标准（0:自如签到 1：定位签到）=服务商带过来的
         * visitTime : 1762652874000// 2线下工单，这个是预约上门时间，当上门时间使用；3上门就是上门时间
         * serviceTime:1234567889//服务时间(界面时长展示)
         * countdown:23456788//到场倒计时时间戳（线下工单上门）
         */
        val corporation: String? = ""
            get() = defaultValue(field, "")
        val detailAddress: String? = ""
            get() = defaultValue(field, "")
        val dispatchTime: Long? = 0
            get() = defaultValue(field, 0L)
        /**
         * Coordinates stay as text with a "0.0" fallback, so when the fallback applies, parsing
         * them to Double gives 0.0 instead of failing.
         */
        val lat: String? = "0.0"
            get() = defaultValue(field, "0.0")
        val lng: String? = "0.0"
            get() = defaultValue(field, "0.0")
        val progress: String? = ""
            get() = defaultValue(field, "")
        val progressName: String? = ""
            get() = defaultValue(field, "")
        val serviceContent: String? = ""
            get() = defaultValue(field, "")
        val ticketId: Int? = 0
            get() = defaultValue(field, 0)
        val ticketKind: Int? = 0
            get() = defaultValue(field, 0)
        /**
         * totalFee is a plain Int, 30000 in the sample, and no unit conversion happens here.
         */
        val totalFee: Int? = 0
            get() = defaultValue(field, 0)
        val dispathMode: Int? = 0
            get() = defaultValue(field, 0)
        val visitTime: Long? = 0
            get() = defaultValue(field, 0L)
        val serviceTime: Long? = 0
            get() = defaultValue(field, 0L)
        val countdown: Long? = 0
            get() = defaultValue(field, 0L)
    }
}
