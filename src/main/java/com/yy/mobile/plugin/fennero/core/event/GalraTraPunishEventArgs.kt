package com.yy.mobile.plugin.fennero.core.event

import androidx.annotation.Keep
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomPunishInfo

/**
 * 房间惩罚事件通知
 */
@Keep
class GalraTraPunishEventArgs(
    var info:RoomPunishInfo
)
