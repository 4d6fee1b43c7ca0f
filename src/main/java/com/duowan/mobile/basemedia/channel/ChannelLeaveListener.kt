/*
 * Callback contract that receives the ChannelInfo of a channel through onReadLeaveChannel.
 */
package com.duowan.mobile.basemedia.channel

import com.garvato.core.channel.ChannelInfo

interface ChannelLeaveListener {
    fun onReadLeaveChannel(channelInfo: ChannelInfo)
}
