package app.gift.event2

import tv.athena.gift.core.giftapi.callbackresult.LoadAllGiftResult

/**
 * 房间礼物卡片列表更新事件
 */
data class ChannelGiftCardListUpdateEvent(var result: LoadAllGiftResult?)
