/*
 * Immutable value holding an id, a total, a count and an optional picture string.
 */
package com.solvario.giftlib.core.bean

import androidx.annotation.Keep

import com.yy.mobile.util.DontProguardClass

@DontProguardClass
@Keep
data class ProgressProp(
    val id: Long,
    val total: Int,
    val count: Int,
    val pic: String?
)
