/*
 * Pairs a gift id with its icon, which default to zero and an empty string.
 */
package com.yy.mobile.plugin.fennero.core.uri.bean

import androidx.annotation.Keep

@Keep
data class GiftInfoVo(
    val id: Long = 0,
    val icon: String = "",
)
