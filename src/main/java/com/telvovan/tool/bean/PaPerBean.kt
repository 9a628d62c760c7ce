/*
 * Models an exam with its duration, id and papers, each paper holding its options; every getter
 * passes its field and a fallback equal to its initializer to defaultValue from DefaultValue.
 */
package com.telvovan.tool.bean

import cn.obsarix.common_config.net.bean.DefaultValue

class PaPerBean : DefaultValue {
    val examDuration: Int? = 0
        get() = defaultValue(field, 0)

    val examId: String? = ""
        get() = defaultValue(field, "")

    val papers: List<Paper>? = emptyList()
        get() = defaultValue(field, emptyList())

    class Paper : DefaultValue {
        val id: Int? = 0
            get() = defaultValue(field, 0)

        val name: String? = ""
            get() = defaultValue(field, "")

        val options: List<Option>? = emptyList()
            get() = defaultValue(field, emptyList())

        val type: Int? = 0
            get() = defaultValue(field, 0)

        class Option : DefaultValue {
            val name: String? = ""
                get() = defaultValue(field, "")

            val opt: String? = ""
                get() = defaultValue(field, "")

            val qid: Int? = 0
                get() = defaultValue(field, 0)

            // The only var here, so an option's choice can be set after construction; its getter
            // still goes through defaultValue.
            var select: Boolean = false
                get() = defaultValue(field, false)
        }
    }
}
