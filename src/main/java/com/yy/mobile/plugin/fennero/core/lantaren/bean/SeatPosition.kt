/*
 * Holds three integers: a mic order and the x and y of a center.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean

data class SeatPosition(
    val micOrder: Int,
    val centerX: Int,
    val centerY: Int
)
