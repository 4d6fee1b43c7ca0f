package app.gift.event2

import com.solvario.giftlib.core.bean.GiftShowInfo

/**
 * 涂鸦礼物
 */
data class ChannelGiftGraffitUpdateEvent(
    var list: List<GiftShowInfo<*>>
)
