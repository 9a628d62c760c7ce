/*
 * Holds one page of an order list response: page number, page size, total count and a list of
 * Content rows, each describing one ticket order by company, project, address, status, kind, type
 * name, fee, ticket id and creation time. Every property is nullable and starts with a default,
 * and each getter passes its stored field and a fallback of the same kind to defaultValue from
 * DefaultValue, so every read goes through that method instead of returning the raw field
 * directly.
 */
package com.telvovan.order.project.bean

import cn.obsarix.common_config.net.bean.DefaultValue

class OrderListBean : DefaultValue {
    /**
     * list : [{"company":"string","createTime":0,"detailAddress":"string","projectName":"string","status":"string","ticketId":0,"ticketKind":"string","ticketTypeName":"string","totalFee":0}]
     * page : 0
     * pageSize : 10
     * total : 0
     */

    val list: List<Content>? = emptyList()
        get() = defaultValue(field, emptyList())
    val page: Int? = 0
        get() = defaultValue(field, 0)
    val pageSize: Int? = 0
        get() = defaultValue(field, 0)
    val total: Int? = 0
        get() = defaultValue(field, 0)

    class Content : DefaultValue {
        /**
         * company : string
         * createTime : 0
         * detailAddress : string
         * projectName : string
         * status : string
         * ticketId : 0
         * ticketKind : string
         * ticketTypeName : string
         * totalFee : 0
         */

        val company: String? = ""
            get() = defaultValue(field, "")
        val createTime: Long? = 0
            get() = defaultValue(field, 0)
        val detailAddress: String? = ""
            get() = defaultValue(field, "")
        val projectName: String? = ""
            get() = defaultValue(field, "")
        val status: String? = ""
            get() = defaultValue(field, "")
        val orderStatus: String? = ""
            get() = defaultValue(field, "")
        val ticketId: Int? = 0
            get() = defaultValue(field, 0)
        val ticketKind: String? = ""
            get() = defaultValue(field, "")
        val ticketTypeName: String? = ""
            get() = defaultValue(field, "")
        val totalFee: Int? = 0
            get() = defaultValue(field, 0)
    }
}
