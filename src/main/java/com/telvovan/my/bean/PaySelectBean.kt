/*
 * Row data for a payment choice. The icon is handed to GlideUtil.load.
 */
package com.telvovan.my.bean

data class PaySelectBean(val name:String,val icon:Any,var isSelect:Boolean){

}
