/*
 * Wraps a single TiebaFlowerDrawResult as blindBoxInfo, marked with @Keep.
 */
package com.solvario.giftlib.core.error

import androidx.annotation.Keep

@Keep
data class InitData(
    val blindBoxInfo: TiebaFlowerDrawResult,
)
