/*
 * Carries a single scan result string, which defaults to empty.
 */
package com.telvovan.common.bean

data class H5ScanBean(
    var result: String = ""
)
