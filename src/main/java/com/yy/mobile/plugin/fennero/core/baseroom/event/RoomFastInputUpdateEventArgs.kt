package com.yy.mobile.plugin.fennero.core.baseroom.event

import androidx.annotation.Keep

import com.yy.mobile.plugin.fennero.core.baseroom.bean.FastInputConfigInfo

/**
 * 房间快捷语消息
 */
@Keep
class RoomFastInputUpdateEventArgs constructor(
    // 快捷语配置数据
    val info: FastInputConfigInfo
)
