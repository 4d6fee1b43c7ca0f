package app.gift.event2

import tv.athena.gift.core.giftapi.bean.GiftInfo

// 联合礼物列表
data class ChannelGiftUnionUpdateEvent(
    var list: List<GiftInfo>,
    var propsDataExpand: String?
)
