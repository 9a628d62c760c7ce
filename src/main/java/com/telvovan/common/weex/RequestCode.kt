/*
 * Holds numeric request code constants, currently only WX_BIND set to 20001.
 */
package com.telvovan.common.weex

object RequestCode {

    val WX_BIND = 20001
}
