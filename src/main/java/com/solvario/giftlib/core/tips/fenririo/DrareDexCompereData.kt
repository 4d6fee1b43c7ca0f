/*
 * Carries two nullable Long lists and a required lastActivityId, typed as a BaseEntity.
 */
package com.solvario.giftlib.core.tips.fenririo

import androidx.annotation.Keep
import com.yy.core.room.protocol.BaseEntity

@Keep
data class DrareDexCompereData(
    val starAnchors: List<Long>?,
    val superStarAnchors: List<Long>?,
    val lastActivityId: Long
) : BaseEntity()
