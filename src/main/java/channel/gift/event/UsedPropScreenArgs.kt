package channel.gift.event

import tv.athena.gift.core.giftapi.bean.UsedPropScreenEvent

/**
 * 道具类礼物屏幕播报事件
 */
class UsedPropScreenArgs(val appId: Int, val usedChannel: Int, val usedPropScreenEvent: UsedPropScreenEvent)
