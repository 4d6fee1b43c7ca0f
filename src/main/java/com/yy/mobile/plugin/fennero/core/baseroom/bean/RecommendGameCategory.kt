/*
 * Immutable game category entry: a nullable name, a weight and an id, defaulting to null and zero.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

import androidx.annotation.Keep

@Keep
data class RecommendGameCategory(
    val name: String? = null,
    val weight: Int = 0,
    val id: Int = 0
)
