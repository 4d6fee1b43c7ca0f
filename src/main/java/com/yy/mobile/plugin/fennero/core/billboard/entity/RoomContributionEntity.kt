/*
 * Room contribution response with nullable info, a message defaulting to empty and a status
 * defaulting to zero.
 */
package com.yy.mobile.plugin.fennero.core.billboard.entity

import androidx.annotation.Keep

@Keep
data class RoomContributionEntity(
    var info: RoomContributionInfo?,
    var msg: String? = "",
    var status: Int = 0
)
