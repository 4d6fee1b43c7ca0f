/*
 * A channel user card whose container is a PcChannelUserCardContain built from this card's uid and
 * private-chat flag, with the third flag off.
 */
package com.yy.dreamer.usercard.biz

import com.yy.dreamer.usercard.ChannelUserCard
import com.yy.dreamer.usercard.ChannelUserCardContain

open class ElvoDexChannelUserCard : ChannelUserCard() {

    companion object {
        const val TAG = "ElvoDexChannelUserCard"
    }


    override fun createContain(): ChannelUserCardContain {
        return PcChannelUserCardContain(uid, isShowPrivateChatBtn, false, this)
    }
}
