package com.yy.mobile.plugin.fennero.core.zensatra.entity

import androidx.annotation.Keep

/**
 * Kept so code shrinking never renames or strips these fields.
 */
@Keep
data class SeatDecoration(
        var emptyDefaultBg: String? = null,   // 空位 默认状态 背景图
        var emptyLockedBg: String? = null,    // 空位 禁用状态 背景图
)
