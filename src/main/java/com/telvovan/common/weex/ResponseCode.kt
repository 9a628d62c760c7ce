/*
 * Holds numeric response code constants: RESULT_OK is 200 and RESULT_UPLOAD_FAIL is 10001.
 */
package com.telvovan.common.weex

object ResponseCode {
    val RESULT_OK = 200
    val RESULT_UPLOAD_FAIL = 10001
}
