/*
 * Holds an exam score and a pass score, each read through defaultValue with zero as fallback.
 */
package com.telvovan.tool.bean

import cn.obsarix.common_config.net.bean.DefaultValue

class ExamResultBean : DefaultValue {

    val pass_score: Float? = 0f
        get() = defaultValue(field, 0f)

    val score: Float? = 0f
        get() = defaultValue(field, 0f)
}
