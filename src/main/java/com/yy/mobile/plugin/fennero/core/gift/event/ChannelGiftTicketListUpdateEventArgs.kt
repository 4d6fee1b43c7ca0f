package com.yy.mobile.plugin.fennero.core.gift.event

import androidx.annotation.Keep

import tv.athena.gift.core.giftapi.bean.GiftInfo

/**
 * 门票列表更新
 */
@Keep
data class ChannelGiftTicketListUpdateEventArgs(
    val giftTicketList: List<GiftInfo>?,
    var propsDataExpand: String?
)
