/*
 * Holds a search tag and a mutable selected flag that starts false.
 */
package com.telvovan.order.project.bean

data class SearchConditionBean(val tag: String, var select: Boolean = false)
