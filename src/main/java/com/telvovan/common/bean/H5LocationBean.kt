/*
 * Holds longitude, latitude and an address, which default to zero and empty.
 */
package com.telvovan.common.bean

data class H5LocationBean(
        var longitude : Double = 0.0,
        var latitude : Double = 0.0,
        var address : String = ""
)
