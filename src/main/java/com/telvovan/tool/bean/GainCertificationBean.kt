/*
 * Lists project certificates with creation time, icon and name; getters pass their field to
 * defaultValue with fallbacks of 0L, an empty string or an empty list.
 */
package com.telvovan.tool.bean

import cn.obsarix.common_config.net.bean.DefaultValue

class GainCertificationBean : DefaultValue {

    val projectCert: List<ProjectCert>? = listOf()
        get() = defaultValue(field, listOf())

    class ProjectCert : DefaultValue {
        val createTime: Long? = 0
            get() = defaultValue(field, 0L)

        val icon: String? = ""
            get() = defaultValue(field, "")

        val name: String? = ""
            get() = defaultValue(field, "")
    }
}
