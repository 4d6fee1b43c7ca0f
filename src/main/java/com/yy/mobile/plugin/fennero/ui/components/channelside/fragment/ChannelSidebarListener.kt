/*
 * Callback contract for objects that react to a ChannelSidebarEvent.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelside.fragment

import channel.ui.event.ChannelSidebarEvent

interface ChannelSidebarListener {
    fun onChannelSidebarEvent(args: ChannelSidebarEvent)
}
