package com.telvovan.tool.bean

import com.telvovan.common.bean.SelectBean

/**
 * Describe: 答案对象
 */
data class AnswerItemBean(
    val content: String
) : SelectBean()
