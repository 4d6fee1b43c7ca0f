/*
 * Pairs a GiftInfo list with a nullable string; both fields are reassignable.
 */
package app.gift.event2

import tv.athena.gift.core.giftapi.bean.GiftInfo

data class ChannelGiftHonorUpdateEvent(
    var giftList: List<GiftInfo>,
    var propsDataExpand: String?
)
