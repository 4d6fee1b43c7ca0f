/*
 * Holds an optional SeatWrapper payload and a required timestamp, extending BaseEntity.
 */
package com.yy.mobile.plugin.fennero.core.zensatra.entity

import androidx.annotation.Keep
import com.yy.core.room.protocol.BaseEntity

@Keep
data class SkillSeatInfoEntity(
    var data: SeatWrapper? = null,
    var timestamp: Long,
) : BaseEntity()
