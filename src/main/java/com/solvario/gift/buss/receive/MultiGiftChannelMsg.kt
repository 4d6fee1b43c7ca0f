/*
 * Builds the public text for a multi-target gift message, with the label chosen by isAllMic, then
 * displayMode, the gift icon placeholder and giftAmount.
 */
package com.solvario.gift.buss.receive

import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage

/**
 * 多人/全麦 打赏消息
 */
class MultiGiftChannelMsg(private val isAllMic: Boolean) : ChannelMessage() {

    fun getPublicMessage(): CharSequence {
        val text = if (isAllMic) "全麦打赏" else "多人打赏"
        return "$text${displayMode}人 #giftIcon# x${giftAmount}"
    }

}
