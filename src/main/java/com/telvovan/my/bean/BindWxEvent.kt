/*
 * Declares BindWxEvent, an empty class that carries no data.
 */
package com.telvovan.my.bean

class BindWxEvent
