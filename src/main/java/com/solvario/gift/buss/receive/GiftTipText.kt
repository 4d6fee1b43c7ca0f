/*
 * Builds a gift tip line: an all-mic or multi-person prefix, the people count, a #giftIcon#
 * placeholder, then x and the gift count.
 */
package com.solvario.gift.buss.receive

import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage

class GiftTipText(private val isAllMic: Boolean) : ChannelMessage() {

    fun getText(): CharSequence {
        return ((if (isAllMic) "全麦打赏" else "多人打赏") + "${peopleCount}人 #giftIcon# " + "x" + giftCount)
    }
}
