/*
 * One page of recruit list results: the page number, its size and the RecruitBean entries, each
 * read through defaultValue.
 */
package com.telvovan.home.bean

import cn.obsarix.common_config.net.bean.DefaultValue

class RecruitListBean : DefaultValue {
    private val page:Int?=0
    private val size:Int?=0
    private val recruits:List<RecruitBean>?=emptyList()
    fun getPage()= defaultValue(page,0)
    fun getSize()= defaultValue(size,0)
    fun getRecruits()= defaultValue(recruits,emptyList())
}
