/*
 * Models one inspection order's detail as parsed from a response: header fields such as check
 * times, contact data and progress, a CheckNum tally, and a list of Detail groups that each hold
 * Content items. Each getter hands its backing field and a fallback of the same type to
 * defaultValue, so every read goes through that shared helper. Content splits into read-only is*
 * flags and mutable vars (qualified, rectification, suggest, img), and PostInspectOrderBean
 * repeats those vars with the same names and defaults.
 */
package com.telvovan.order.inspect.bean

import cn.obsarix.common_config.net.bean.DefaultValue

// Getters fall back to a default value when the parsed field is null.
class InspectOrderDetailBean : DefaultValue {
    val checkBegin: Long? = 0L
        get() = defaultValue(field, 0L)
    val checkEnd: Long? = 0L
        get() = defaultValue(field, 0L)
    val checkId: Int? = 0
        get() = defaultValue(field, 0)
    val checkNo: String? = ""
        get() = defaultValue(field, "")
    /**
     * The CheckNum() argument is built on every read, because Kotlin evaluates arguments eagerly,
     * so do not rely on getting the same instance back.
     */
    val checkNum: CheckNum? = CheckNum()
        get() = defaultValue(field, CheckNum())
    val contactAddress: String? = ""
        get() = defaultValue(field, "")
    val contactName: String? = ""
        get() = defaultValue(field, "")
    val contactPhone: String? = ""
        get() = defaultValue(field, "")
    val details: List<Detail>? = emptyList<Detail>()
        get() = defaultValue(field, emptyList<Detail>())
    val finishTime: Long? = 0L
        get() = defaultValue(field, 0L)
    val organName: String? = ""
        get() = defaultValue(field, "")
    val planId: Int? = 0
        get() = defaultValue(field, 0)
    val progress: Int? = 0
        get() = defaultValue(field, 0)
    val progressName: String? = ""
        get() = defaultValue(field, "")
    val startTime: Long? = 0L
        get() = defaultValue(field, 0L)

    /**
     * Nothing here ties total to normal plus abnormal; the three counts are read as given.
     */
    class CheckNum : DefaultValue {
        val abnormal: Int? = 0
            get() = defaultValue(field, 0)
        val normal: Int? = 0
            get() = defaultValue(field, 0)
        val total: Int? = 0
            get() = defaultValue(field, 0)
    }

    /**
     * Each group pairs a cateName and id with its own Content list, which gives the two-level
     * nesting under details.
     */
    class Detail : DefaultValue {
        val cateName: String? = ""
            get() = defaultValue(field, "")
        val id: Int? = 0
            get() = defaultValue(field, 0)
        val content: List<Content>? = emptyList<Content>()
            get() = defaultValue(field, emptyList<Content>())

        class Content : DefaultValue {
            val checkDetailId: Int? = 0
                get() = defaultValue(field, 0)
            val checkCateId: Int? = 0
                get() = defaultValue(field, 0)
            val inspectionContent: String? = ""
                get() = defaultValue(field, "")
            val standard: String? = ""
                get() = defaultValue(field, "")
            // These is* flags are vals and cannot be set; the editable per-item state lives in the
            // vars further down.
            val isQualified: Int? = 0
                get() = defaultValue(field, 0)
            val isRectification: Int? = 0
                get() = defaultValue(field, 0)
            val isSuggest: Int? = 0
                get() = defaultValue(field, 0)
            val isImg: Int? = 0
                get() = defaultValue(field, 0)
            // Unlike the other ints, qualified defaults to 1 in both the initializer and the
            // getter fallback, so an unset item reads as 1.
            var qualified: Int? = 1
                get() = defaultValue(field, 1)
            var rectification: Int? = 0
                get() = defaultValue(field, 0)
            var suggest: String? = ""
                get() = defaultValue(field, "")
            var img: String? = ""
                get() = defaultValue(field, "")
        }
    }
}
