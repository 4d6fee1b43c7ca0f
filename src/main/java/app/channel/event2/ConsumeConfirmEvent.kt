package app.channel.event2

import tv.athena.gift.core.giftapi.bean.ConsumeConfirmMessageV2

/** The gift SDK asked the sender to confirm a consumption, in this app and channel. */
class ConsumeConfirmEvent(
    val appId: Int,
    val channelId: Int,
    val message: ConsumeConfirmMessageV2?
)
