/*
 * Collects each ChannelMessage it is invoked with by appending it to the caller's mutable list.
 */
package com.yy.mobile.plugin.fennero.core.room

import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage

internal class FilteredAppendHistoryChannelMessageCallback(
    private val channelMessageList: MutableList<ChannelMessage>
) : ((ChannelMessage) -> Unit) {
    override fun invoke(it: ChannelMessage) {
        channelMessageList.add(it)
    }
}
