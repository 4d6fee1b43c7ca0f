package app.gift.event2

import tv.athena.gift.core.giftapi.bean.GiftInfo

/**
 * 房间告白礼物列表更新事件
 */
data class ChannelGiftConfessionUpdateEvent(
    var giftList: List<GiftInfo>,
    var propsDataExpand: String?
)
