/*
 * Carries a room's current business type together with the type it switched from, as one change
 * event.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.event

import androidx.annotation.Keep

import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType

@Keep
class RoomTagGroupTypeChangeEventArgs(curType: ZWRoomTagGroupType, oldType: ZWRoomTagGroupType) {
    // 当前房间业务
    var curType: ZWRoomTagGroupType = curType

    // 切换过的业务
    var oldType: ZWRoomTagGroupType = oldType
}
