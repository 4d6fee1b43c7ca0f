/*
 * Names three row constants; with source retention the annotation only marks Int parameters and is
 * absent at runtime.
 */
package com.yy.dreamer.bottomsheet.interceptor

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Bottom sheet row type annotation
 */
@Retention(AnnotationRetention.SOURCE)
annotation class RowType {
    companion object {
        const val ROWONE = 1
        const val ROWTWO = 2
        const val ROWTHREE = 3
    }
}
