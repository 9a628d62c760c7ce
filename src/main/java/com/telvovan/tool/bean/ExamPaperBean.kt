/*
 * Lists exam papers by name and id; each getter hands its backing field to defaultValue, with an
 * empty list, empty string or zero as fallback.
 */
package com.telvovan.tool.bean

import cn.obsarix.common_config.net.bean.DefaultValue

/**
 * Describe:试卷对象
 */
class ExamPaperBean : DefaultValue {

    val papers: List<Paper>? = emptyList()
        get() = defaultValue(field, emptyList())

    class Paper : DefaultValue {
        val name: String? = ""
            get() = defaultValue(field, "")

        val papersId: Int? = 0
            get() = defaultValue(field, 0)
    }
}
