package com.yy.mobile.plugin.fennero.ui.components.gift.effect.report

/**
 * 特效开始数据
 */
data class GiftEffectBeginData(
    var uuid: String = "",
    var reportEffectType: ReportEffectType,
    var bFps: Int = 0,
    var bCpu: Float = 0f,
    var bMemory: Float = 0f,
    var effectStartTime: Long = 0,
    var effectUrl: String = "",
    var effectLocalUrl: String = "",
    var sid: Long = 0,
    var ssid: Long = 0,
    var roomClassTag: Int = 0,
    var subRoomClassTag: Int = 0
)
