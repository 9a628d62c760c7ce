/*
 * Wraps one Task, which groups a course, a knowledge and a project part; each getter hands its
 * field and a fallback to defaultValue, the fallback matching the field's initializer.
 */
package com.telvovan.tool.bean

import cn.obsarix.common_config.net.bean.DefaultValue

/**
 *  获取任务信息
 */
class ProjectTaskBean : DefaultValue {
    /**
     * The fallback Task() is built anew on each read, and its own initializers build fresh Course,
     * Knowledge and Project parts.
     */
    val task: Task? = Task()
        get() = defaultValue(field, Task())

    class Task : DefaultValue {

        val course: Course? = Course()
            get() = defaultValue(field, Course())

        val knowledge: Knowledge? = Knowledge()
            get() = defaultValue(field, Knowledge())

        val project: Project? = Project()
            get() = defaultValue(field, Project())

        // Course keeps duration and learn as Long, while Knowledge below keeps its learn and total
        // as Int.
        class Course : DefaultValue {
            val duration: Long? = 0L
                get() = defaultValue(field, 0L)

            val learn: Long? = 0L
                get() = defaultValue(field, 0L)

            val lessonId: Int? = 0
                get() = defaultValue(field, 0)
        }

        class Knowledge : DefaultValue {
            val knowledgeId: Int? = 0
                get() = defaultValue(field, 0)

            val learn: Int? = 0
                get() = defaultValue(field, 0)

            val ticketTypeId: Int? = 0
                get() = defaultValue(field, 0)

            val total: Int? = 0
                get() = defaultValue(field, 0)
        }

        class Project : DefaultValue {
            val icon: String? = ""
                get() = defaultValue(field, "")

            val name: String? = ""
                get() = defaultValue(field, "")

            val projectId: Int? = 0
                get() = defaultValue(field, 0)
        }
    }
}
