/*
 * Holds a list of certification projects, each built from a name, icon and id; every getter hands
 * its backing field and a fallback of matching type to defaultValue.
 */
package com.telvovan.tool.bean

import cn.obsarix.common_config.net.bean.DefaultValue

/**
 * Describe: 认证列表
 */
class CertificationItemBean : DefaultValue {

    val projects: List<Project>? = listOf()
        get() = defaultValue(field, listOf())

    class Project(name: String?, icon: Any?, projectId: Int?) :
        DefaultValue {
        var name: String? = name
            get() = defaultValue(field, "")
        var icon: Any? = icon
            get() = defaultValue(field, "")
        var projectId: Int? = projectId
            get() = defaultValue(field, 0)
    }
}
