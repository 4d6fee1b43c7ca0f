/*
 * Immutable record of one entry's times, flags, counters and text; @Keep keeps the shrinker from
 * removing or renaming it.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.confession

import androidx.annotation.Keep

@Keep
data class BigLove(
    val endTime: Long,
    val highLove: Boolean,
    val id: Int,
    val level: Int,
    val money: Int,
    val serverTime: Long,
    val startTime: Long,
    val text: String
)
