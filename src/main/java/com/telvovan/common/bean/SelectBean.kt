/*
 * Open base class that gives subclasses a mutable selection flag, which starts as false.
 */
package com.telvovan.common.bean

open class SelectBean {
    var select = false
}
