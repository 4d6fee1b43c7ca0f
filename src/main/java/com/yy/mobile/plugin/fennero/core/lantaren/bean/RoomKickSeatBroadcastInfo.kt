/*
 * Holds one kick-from-seat broadcast: the uid that was kicked and the message for that user.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep

/**
 * 踢下麦位广播：被踢的用户和给他的提示
 */
@Keep
class RoomKickSeatBroadcastInfo {
    var uid: Long = 0
    var msg: String = ""

    override fun toString(): String = "RoomKickSeatBroadcastInfo(uid=$uid, msg='$msg')"
}
