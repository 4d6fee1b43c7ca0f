/*
 * A BaseEntity response that wraps a nullable WeekGiftShowEntranceVo as its data.
 */
package com.yy.mobile.plugin.fennero.core.uri.bean

import androidx.annotation.Keep
import com.yy.core.room.protocol.BaseEntity

@Keep
data class WeekGiftShowEntranceData(
    val data: WeekGiftShowEntranceVo?,
) : BaseEntity()
