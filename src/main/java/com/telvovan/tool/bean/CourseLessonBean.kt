/*
 * Pairs one course summary with its list of lessons. Every getter passes its backing field and a
 * fallback of the same type to defaultValue: a new Course, an empty list, zero or an empty string.
 */
package com.telvovan.tool.bean

import cn.obsarix.common_config.net.bean.DefaultValue

class CourseLessonBean : DefaultValue {

    val course: Course? = Course()
        get() = defaultValue(field, Course())

    val lessons: List<Lesson>? = listOf()
        get() = defaultValue(field, listOf())

    class Course : DefaultValue {
        val lesson: Int? = 0
            get() = defaultValue(field, 0)

        val price: String? = ""
            get() = defaultValue(field, "")

        val title: String? = ""
            get() = defaultValue(field, "")
    }

    class Lesson : DefaultValue {
        val lessonId: Int? = 0
            get() = defaultValue(field, 0)

        val name: String? = ""
            get() = defaultValue(field, "")

        val url: String? = ""
            get() = defaultValue(field, "")
    }
}
