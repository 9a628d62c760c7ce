/*
 * Declares an empty class with no fields or methods.
 */
package com.telvovan.my.bean

class UpdateAvatorBean
