/*
 * Holds a user's card and dan display data for a room: name, icon, status and the other party's
 * name and icon.
 */
package com.yy.mobile.plugin.fennero.core.zensatra.entity

import androidx.annotation.Keep

@Keep
data class RoomDanInfo(
    var userCardId: Int = 0,
    var danName: String = "",
    var danIcon: String = "",
    var newCard: Boolean = false,
    var danStatus: Int = 0,
    var otherDanName: String = "",
    var otherDanIcon: String = "",
) {
    override fun toString(): String {
        // newCard is left out of this text.
        return "RoomDanInfo(userCardId=‘$userCardId',’danName='$danName', danIcon='$danIcon', danStatus=$danStatus, otherDanName='$otherDanName', otherDanIcon='$otherDanIcon')"
    }
}
