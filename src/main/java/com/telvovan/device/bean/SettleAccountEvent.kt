/*
 * Holds one SettleAccountListBean.X record, which stays null until assigned.
 */
package com.telvovan.device.bean

class SettleAccountEvent{
    var data: SettleAccountListBean.X ?= null
}
