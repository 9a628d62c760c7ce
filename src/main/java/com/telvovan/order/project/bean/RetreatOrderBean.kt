/*
 * Pairs an option name with a mutable flag marking it selected.
 */
package com.telvovan.order.project.bean

data class RetreatOrderBean(val name : String,var isSelect : Boolean)
