package com.telvovan.tool.bean

/**
 * Describe: 题型枚举
 */
enum class ExamType (val value : Int) {
    //单选
    SINGLE_SELECTION(1),

    //多选
    MUTIPLE_SELECTION(2),

    //判断
    JUDGE_SELECTION(3),

    //结果页面
    RESULT_PAGE(4)
}
