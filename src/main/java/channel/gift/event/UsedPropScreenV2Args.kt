package channel.gift.event

import tv.athena.gift.core.giftapi.bean.UsedPropScreenEventV2

/**
 * 道具类礼物屏幕播报事件V2
 */
class UsedPropScreenV2Args(val appId: Int, val usedChannel: Int, val usedPropScreenEvent: UsedPropScreenEventV2)
