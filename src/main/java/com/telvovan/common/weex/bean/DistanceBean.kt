/*
 * Carries a single floating-point distance value as an immutable data class.
 */
package com.telvovan.common.weex.bean

data class DistanceBean(
        val distance: Float
)
