package com.yy.dreamer.dorlania.ui.component

import com.yy.mobile.plugin.fennero.ui.ChannelCompatComponent

/**
 * Uses ChannelCompatComponent's behaviour unchanged, under its own subclass type.
 */
class BasicChannelCompatComponent : ChannelCompatComponent()
