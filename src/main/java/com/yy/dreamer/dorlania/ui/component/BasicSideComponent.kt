package com.yy.dreamer.dorlania.ui.component

import com.yy.mobile.plugin.fennero.ui.components.channelside.ChannelSideBarComponent

/**
 * Uses ChannelSideBarComponent's behaviour unchanged, under its own subclass type.
 */
class BasicSideComponent : ChannelSideBarComponent() {
}
