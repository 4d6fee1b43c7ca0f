/*
 * Immutable entity describing a weekly gift entrance: visibility flags, optional text, a precious
 * gift list, and lit versus total gift counts.
 */
package com.yy.mobile.plugin.fennero.core.uri.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

/**
 * precious and totalGiftCount have no defaults, so every construction must supply them.
 */
@Keep
data class WeekGiftShowEntranceVo(
    val show: Boolean = false,
    val showNew: Boolean = true,

    val entranceText: String? = "",
    val precious: List<GiftInfoVo>,
    val lightGiftCount: Int = 0,
    val totalGiftCount: Int,
) : BaseEntity()
