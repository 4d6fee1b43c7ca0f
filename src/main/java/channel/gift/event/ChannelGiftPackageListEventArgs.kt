package channel.gift.event

import tv.athena.gift.core.giftapi.bean.GiftInfo

/**
 * 更新礼物背包列表
 *@param packageList 背包列表
 */
data class ChannelGiftPackageListEventArgs(var packageList: List<GiftInfo>?)
