/*
 * Pushes a new message list into the panel's adapter; a null list leaves the current messages
 * untouched.
 */
package com.yy.mobile.plugin.fennero.floatwindow

import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.util.log.XLog

internal suspend fun FloatWindowPanel.applyMessages(l: List<ChannelMessage>?)  {
    XLog.debug("FloatWindowPanel", "update message:$l")
    l?.let {
        // Read before setMessages changes the list.
        val canAutoScroll = checkCanAutoScroll()
        messageAdapter.setMessages(it)
        if (it.isNotEmpty() && canAutoScroll) {
            messageRv.scrollToPosition(messageAdapter.itemCount - 1)
        }
    }
}
