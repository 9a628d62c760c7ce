/*
 * Unlike the other models, these are plain data classes, so constructor defaults apply only when
 * an argument is omitted.
 */
package com.telvovan.tool.bean

data class ProjectTrainListBean(
    val cateId: Int? = 0,
    val projectImg: String? = "",
    val cates: List<Cate>? = emptyList(),
    val courses: List<Course>? = emptyList()
){
    /**
     * isSelect is mutable and part of equals and hashCode.
     */
    data class Cate(
        val cateId: Int?=0,
        val name: String?="",
        var isSelect: Boolean = false,
    )

    data class Course(
        val courseId: Int? = 0,
        val createTime: Long? = 0,
        val img: String? = "",
        val price: String? = "",
        val title: String? = "",
        val totalNum: Int? = 0
    )
}
