package com.yy.mobile.plugin.fennero.core.baseroom.event

import androidx.annotation.Keep

/**
 * 房间背景改变消息
 */
@Keep
class RoomBackgroundChangeEventArgs constructor(
    url: String = "",
    bgZeroseatActiveUrl: String = ""
) {
    // 当前皮肤背景
    var url: String = url

    // 0号位背景配置
    var bgZeroseatActiveUrl: String = bgZeroseatActiveUrl
}
