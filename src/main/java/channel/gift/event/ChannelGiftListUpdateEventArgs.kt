package channel.gift.event

import tv.athena.gift.core.giftapi.bean.GiftInfo

/**
 * 更新礼物列表
 *@param giftList 礼物列表
 */
data class ChannelGiftListUpdateEventArgs(var giftList: List<GiftInfo>?)
