/*
 * Holds a progress step's name and a mutable integer selection state.
 */
package com.telvovan.order.project.bean

data class OrderProgressBean(val name : String,var selectState : Int)
