/*
 * Pairs a flag string with a list of image strings, which is empty unless supplied.
 */
package com.telvovan.common.bean

data class H5PhotoBean(
    var flag: String,
    var imgs: List<String> = emptyList()
)
