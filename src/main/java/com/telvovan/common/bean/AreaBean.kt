/*
 * Holds area selection data as four lists of Detail entries, each empty by default; every Detail
 * starts with select set to true.
 */
package com.telvovan.common.bean

/**
 *  选择区
 *
 *
 * */
data class AreaBean(
  val cityList: List<Detail> = listOf(),
  val districtList: List<Detail> = listOf(),
  val hotCity: List<Detail> = listOf(),
  val provinceList: List<Detail> = listOf()
) {
  data class Detail(
      //area_id：编号
      //area_name：	地区名称
      //parent_id：	地区父ID
      val areaId: Int? = 0,
      val areaName: String? = "",
      val parentId: Int? = 0,
      var select : Boolean = true
  )
}
