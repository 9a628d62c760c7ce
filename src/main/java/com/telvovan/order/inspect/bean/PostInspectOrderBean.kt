/*
 * Holds one item's result, mirroring Content's editable vars and their defaults.
 */
package com.telvovan.order.inspect.bean

data class PostInspectOrderBean(
    val checkDetailId: Int? = 0,
    var qualified: Int? = 1,
    var rectification: Int? = 0,
    var suggest: String? = "",
    var img: String? = ""
)
