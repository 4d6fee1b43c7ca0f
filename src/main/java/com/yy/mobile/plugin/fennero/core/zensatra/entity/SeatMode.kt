/*
 * Marks an Int as holding one of two seat modes: 1 for free, 2 for order.
 */
package com.yy.mobile.plugin.fennero.core.zensatra.entity

/**
 * With SOURCE retention the annotation is not kept in compiled code, so nothing checks values at
 * runtime.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(
        AnnotationTarget.FIELD,
        AnnotationTarget.FUNCTION,
        AnnotationTarget.VALUE_PARAMETER
)
@MustBeDocumented
annotation class SeatMode {
    companion object {
        const val SEAT_MODE_FREE: Int = 1
        const val SEAT_MODE_ORDER: Int = 2
    }
}
