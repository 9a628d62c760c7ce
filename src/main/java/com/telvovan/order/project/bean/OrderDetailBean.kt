/*
 * Holds the detail of one work order as read from the network: timestamps, contact and address
 * text, problem and repair images and notes, audit and rejection reasons, and a list of failed
 * audit rounds. Every property is nullable so a parser may store null in it. Each getter passes
 * its backing field to DefaultValue.defaultValue together with a fallback of the same type: 0L, 0,
 * an empty string or an empty list.
 */
package com.telvovan.order.project.bean

import cn.obsarix.common_config.net.bean.DefaultValue

class OrderDetailBean : DefaultValue {


    /**
     * bespeakTime : 1597978812000
     * consumerSignFileId : 工单消费者签名文件id
     * createTime : 1597978812000
     * orderStatus : X
     * priorty : 1	是否加急: 0:非加急/1:加急
     * problemImg : 4csy1euiatc,xXBq5-F50P0,eu2e_2a0dEs
     * problemText : {"materialFee":0,"fault":"x","totalFee":500}
     * repairImg : 4csy1euiatc,xXBq5-F50P0,eu2e_2a0dEs,4csy1euiatc,xXBq5-F50P0,eu2e_2a0dEs
     * repairText : {"materialFee":0,"fault":"x","totalFee":500}
     * ticketId : 33
     * ticketKind : 0
     * auditFailCause :  第二次审核不通过理由
     * ticketSop :  Sop内容
     * refuseCause :  驳回理由，用于编辑显示
     * exceptionMemo :  订单异常原因
     * attachedImg :
     * cancelCause :  作废工单-操作人
     * attachedRemark :
     * visitTime : 1670207991000
     * auditFail : [{"auditFailCause":" 第三次审核不通过原因","attachedRemark":"图片备注","attachedImg":"上门凭证的图片，每次一条"}]
     */
    val bespeakTime: Long? = 0
        get() = defaultValue(field, 0L)
    val company: String? = ""
        get() = defaultValue(field, "")
    val consumerSignFileId: String? = ""
        get() = defaultValue(field, "")
    val contactName: String? = ""
        get() = defaultValue(field, "")
    val contactPhone: String? = ""
        get() = defaultValue(field, "")
    /**
     * Like bespeakTime and visitTime, this is a Long epoch value such as 1597978812000 in the
     * sample, and its 0L fallback cannot be told apart from a real zero.
     */
    val createTime: Long? = 0
        get() = defaultValue(field, 0L)
    val detailAddress: String? = ""
        get() = defaultValue(field, "")
    val orderStatus: String? = ""
        get() = defaultValue(field, "")
    /**
     * Kept as a String even though the sample shows a bare 1, so callers must compare against text
     * such as "1", not the number.
     */
    val priorty: String? = ""
        get() = defaultValue(field, "")
    /**
     * This is one string of image ids joined by commas, as the sample shows. Splitting an empty
     * value in Kotlin yields one empty element, so callers must drop blanks.
     */
    val problemImg: String? = ""
        get() = defaultValue(field, "")
    /**
     * Holds a JSON object encoded as text, as repairText does. It is not parsed here, and the
     * empty fallback is not valid JSON.
     */
    val problemText: String? = ""
        get() = defaultValue(field, "")
    val projectName: String? = ""
        get() = defaultValue(field, "")
    val repairImg: String? = ""
        get() = defaultValue(field, "")
    val repairText: String? = ""
        get() = defaultValue(field, "")
    val serverTicket: String? = ""
        get() = defaultValue(field, "")
    /**
     * A missing id reads through the 0 fallback, so callers cannot tell an absent ticket from one
     * whose id is 0.
     */
    val ticketId: Int? = 0
        get() = defaultValue(field, 0)
    val ticketKind: String? = ""
        get() = defaultValue(field, "")
    val ticketNo: String? = ""
        get() = defaultValue(field, "")
    val auditFailCause: String? = ""
        get() = defaultValue(field, "")
    val ticketSop: String? = ""
        get() = defaultValue(field, "")
    val ticketTypeName: String? = ""
        get() = defaultValue(field, "")
    val refuseCause: String? = ""
        get() = defaultValue(field, "")
    val exceptionMemo: String? = ""
        get() = defaultValue(field, "")
    val attachedImg: String? = ""
        get() = defaultValue(field, "")
    val cancelCause: String? = ""
        get() = defaultValue(field, "")
    val attachedRemark: String? = ""
        get() = defaultValue(field, "")
    val visitTime: Long? = 0
        get() = defaultValue(field, 0L)
    /**
     * Both the initialiser and the fallback are an empty list, so callers can iterate over it
     * directly.
     */
    val auditFail: List<AuditFail>? = emptyList()
        get() = defaultValue(field, emptyList())

    /**
     * Each entry is one failed audit round, holding that round's cause, image remark and image
     * value, with the same fallback getters.
     */
    class AuditFail : DefaultValue {
        /**
         * auditFailCause : 第三次审核不通过原因
         * attachedRemark : 图片备注
         * attachedImg : 上门凭证的图片，每次一条
         */
        val auditFailCause: String? = ""
            get() = defaultValue(field, "")
        val attachedRemark: String? = ""
            get() = defaultValue(field, "")
        val attachedImg: String? = ""
            get() = defaultValue(field, "")
    }


}
