/*
 * Unlike its neighbours, uses constructor defaults, which apply only when an argument is omitted;
 * a null passed explicitly stays null.
 */
package com.telvovan.tool.bean

data class ExamIntroduceBean(
    val surplus: Int,
    val papers: Papers? = Papers()
) {
    data class Papers(
        val description: String? = "",
        val examDuration: Long? = 0,
        val name: String? = "",
        val papersId: Int? = 0,
        val setting: String? = ""
    )
}
