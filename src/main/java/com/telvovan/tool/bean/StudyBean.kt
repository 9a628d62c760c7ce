/*
 * Holds a list of study records, each with a course id, lesson id, image, title and two Long
 * times; every getter passes its field and a fallback equal to its initializer to defaultValue.
 */
package com.telvovan.tool.bean

import cn.obsarix.common_config.net.bean.DefaultValue

class StudyBean : DefaultValue {
    val records: List<Record>? = emptyList()
        get() = defaultValue(field, emptyList())

    class Record : DefaultValue {
        val courseId: Int? = 0
            get() = defaultValue(field, 0)

        val durationTime: Long? = 0L
            get() = defaultValue(field, 0L)

        val img: String? = ""
            get() = defaultValue(field, "")

        val lessonId: Int? = 0
            get() = defaultValue(field, 0)

        val longTime: Long? = 0L
            get() = defaultValue(field, 0L)

        val title: String? = ""
            get() = defaultValue(field, "")
    }

}
