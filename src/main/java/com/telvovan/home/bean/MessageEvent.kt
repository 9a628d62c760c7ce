/*
 * An empty class with no fields or methods.
 */
package com.telvovan.home.bean

class MessageEvent
