package com.yy.mobile.plugin.fennero.ui.components.gift

import gift.seat.ElveZaInfo
import gift.seat.SeatGiftEffectInfo

/**
 * 用户 [userId] 所在麦位的礼物特效位置和尺寸（按麦位视图计算，见 [SeatGiftEffectInfo]）
 */
class GiftSeatInfo(
    val userId: Long,
    val seatIndex: Int
) : ElveZaInfo by SeatGiftEffectInfo(userId, seatIndex)
