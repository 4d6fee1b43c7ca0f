/*
 * Holds a room's business identity, with fields mapped to JSON keys by Gson's @SerializedName: a
 * group value, a tag id and name, icons, a show flag, and an optional sub-type of the same class.
 * Identity comparison walks the sub-type chain recursively, and the group value is resolved to a
 * ZWRoomTagGroupType, which the mini-game check reads.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.yy.mobile.util.DontProguardClass

/**
 * 房间业务身份
 *
 */
@Keep
@DontProguardClass
class ZWRoomTagInfo {
    //房间业务标识
    @SerializedName("roomClass")
    var roomTagGroupValue: Int = 0

    //房间主类型
    var subRoomTypeInfo: ZWRoomTagInfo? = null

    //房间标签
    @SerializedName("id")
    var roomTagId: Int = -1

    @SerializedName("name")
    var roomTagName: String = ""

    var roomIcon: String = "" //角标 - 房间内
    var chooseIcon: String = ""

    var isShow: Int = 1

    /**
     * Only 1 shows the name; 0 or any other value hides it.
     */
    fun canShowRoomName(): Boolean = 1 == this.isShow

    /*
     返回是否是同一个房间身份
    */
    fun checkRoomTagValueIsSame(newRoomtagInfo: ZWRoomTagInfo?): Boolean {
        if (null == newRoomtagInfo) {
            return false
        }

        // Both sides must have the same shape: with no sub-types, group and id decide; with both,
        // the sub-types must also match recursively; with only one, false.
        return if (null == subRoomTypeInfo && null == newRoomtagInfo.subRoomTypeInfo) {
            roomTagGroupValue == newRoomtagInfo.roomTagGroupValue
                && roomTagId == newRoomtagInfo.roomTagId
        } else if (null != subRoomTypeInfo && null != newRoomtagInfo.subRoomTypeInfo) {
            roomTagGroupValue == newRoomtagInfo.roomTagGroupValue
                && roomTagId == newRoomtagInfo.roomTagId
                && subRoomTypeInfo!!.checkRoomTagValueIsSame(newRoomtagInfo.subRoomTypeInfo!!)
        } else {
            false
        }
    }

    fun getRoomTagGroupType(): ZWRoomTagGroupType {
        // An unmatched group value falls back to NONE.
        val cur =
            ZWRoomTagGroupType.values().firstOrNull { roomTagGroupValue == it.tagGroupId }
        return cur ?: ZWRoomTagGroupType.NONE
    }

    fun isMiniGame() =
        ZWRoomTagGroupType.VOICE_MINI_GAME == getRoomTagGroupType() ||
            ZWRoomTagGroupType.PC_MINI_GAME == getRoomTagGroupType()

    override fun toString(): String {
        return "ZWRoomTagInfo(roomTagGroupValue=$roomTagGroupValue, " +
            "roomTagId=$roomTagId, " +
            "roomTagName='$roomTagName', " +
            "roomIcon='$roomIcon', " +
            "chooseIcon='$chooseIcon', " +
            "isShow=$isShow, " +
            "subRoomTypeInfo=$subRoomTypeInfo)"
    }
}
