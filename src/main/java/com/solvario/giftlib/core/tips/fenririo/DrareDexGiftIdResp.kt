/*
 * Wraps a nullable list of Long ids, so callers must null-check data.
 */
package com.solvario.giftlib.core.tips.fenririo

import androidx.annotation.Keep
import com.yy.core.room.protocol.BaseEntity

@Keep
data class DrareDexGiftIdResp(
    val data: List<Long>?
) : BaseEntity()
