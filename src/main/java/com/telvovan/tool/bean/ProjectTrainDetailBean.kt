/*
 * Holds the same fields as ProjectTrainListBean.Course plus description, and each getter passes
 * its field and a fallback equal to its initializer to defaultValue.
 */
package com.telvovan.tool.bean

import cn.obsarix.common_config.net.bean.DefaultValue

class ProjectTrainDetailBean : DefaultValue {

    val courseId: Int? = 0
        get() = defaultValue(field, 0)

    val createTime: Long? = 0L
        get() = defaultValue(field, 0L)

    val description: String? = ""
        get() = defaultValue(field, "")

    val img: String? = ""
        get() = defaultValue(field, "")

    val price: String? = ""
        get() = defaultValue(field, "")

    val title: String? = ""
        get() = defaultValue(field, "")

    val totalNum: Int? = 0
        get() = defaultValue(field, 0)
}
