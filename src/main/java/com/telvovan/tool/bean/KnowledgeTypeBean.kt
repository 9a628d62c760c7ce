/*
 * Holds one page of knowledge entries plus the page number and size; every getter passes its field
 * to defaultValue with an empty list, zero or empty string as fallback.
 */
package com.telvovan.tool.bean

import cn.obsarix.common_config.net.bean.DefaultValue

/**
 * Describe: 知识的类型
 */
class KnowledgeTypeBean : DefaultValue {

    val knowledge: List<Knowledge>? = emptyList()
        get() = defaultValue(field, emptyList())

    val page: Int? = 0
        get() = defaultValue(field, 0)

    val size: Int? = 0
        get() = defaultValue(field, 0)

    /**
     * Each entry carries an img string, an id, a title, a total count and a mustLearn value, all
     * read through defaultValue.
     */
    class Knowledge : DefaultValue {

        val img: String? = ""
            get() = defaultValue(field, "")

        val knowledgeId: Int? = 0
            get() = defaultValue(field, 0)

        val title: String? = ""
            get() = defaultValue(field, "")

        val totalNum: Int? = 0
            get() = defaultValue(field, 0)

        val mustLearn : Int? = 0
            get() = defaultValue(field, 0)
    }
}
