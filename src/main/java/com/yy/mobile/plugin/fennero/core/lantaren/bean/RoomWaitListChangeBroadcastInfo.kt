/*
 * Holds one wait list change: the channel by its top and sub sid, whether the user was added or
 * removed, and that user.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep

/**
 * 排麦用户增减广播：[msgType] 为 "add" 或 "remove"
 */
@Keep
class RoomWaitListChangeBroadcastInfo {
    var topSid: Long = 0
    var subSid: Long = 0
    var msgType: String = ""
    var user: RoomWaitUserInfo = RoomWaitUserInfo()

    override fun toString(): String =
        "RoomWaitListChangeBroadcastInfo(topSid=$topSid, subSid=$subSid, msgType='$msgType', user=$user)"
}
