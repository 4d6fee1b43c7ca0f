/*
 * Wraps one non-null DrareDexCompereData as its data, itself a BaseEntity.
 */
package com.solvario.giftlib.core.tips.fenririo

import androidx.annotation.Keep
import com.yy.core.room.protocol.BaseEntity

@Keep
data class DrareDexCompereResp(
    val data: DrareDexCompereData
) : BaseEntity()
