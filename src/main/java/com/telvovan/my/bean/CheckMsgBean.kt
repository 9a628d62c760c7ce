/*
 * Holds counts and titles for sys, ticket and train messages. Each value defaults to 0 or "".
 */
package com.telvovan.my.bean

data class CheckMsgBean(
    val sys: Int? = 0,
    val ticket: Int? = 0,
    val sysTitle: String? = "",
    val ticketTitle: String? = "",
    val trainTitle: String? = "",
    val train: Int? = 0
)
