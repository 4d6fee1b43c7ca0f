/*
 * Uses ChannelChatComponent's behaviour unchanged, under its own subclass type.
 */
package com.yy.dreamer.dorlania.ui.component

import com.yy.dreamer.lanririo.biz.ui.ChannelChatComponent

class BasicChannelChatComponent : ChannelChatComponent()
