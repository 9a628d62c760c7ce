/*
 * Describes knowledge projects, each with an id, a name and a list of ticket types. The project
 * and ticket-type classes are Serializable as well, so the nested objects can be serialized along
 * with the parent.
 */
package com.telvovan.tool.bean

import cn.obsarix.common_config.net.bean.DefaultValue
import java.io.Serializable

/**
 * Describe: 知识对象
 */
class KnowledgeProjectBean : Serializable, DefaultValue {

    val projects: List<Project>? = listOf()
        get() = defaultValue(field, listOf())

    class Project : Serializable, DefaultValue {

        // Unlike the other fields, this is a mutable, non-null Boolean, so it can be toggled in
        // place; its getter still goes through defaultValue.
        var isSelected: Boolean = false
            get() = defaultValue(field, false)
        val projectId: Int? = 0
            get() = defaultValue(field, 0)

        val projectName: String? = ""
            get() = defaultValue(field, "")

        val ticketType: List<TicketType>? = emptyList()
            get() = defaultValue(field, emptyList())

        class TicketType :Serializable, DefaultValue {

            var isSelected: Boolean = false
                get() = defaultValue(field, false)

            val ticketTypeId: Int? = 0
                get() = defaultValue(field, 0)

            val ticketTypeName: String? = ""
                get() = defaultValue(field, "")
        }
    }
}
