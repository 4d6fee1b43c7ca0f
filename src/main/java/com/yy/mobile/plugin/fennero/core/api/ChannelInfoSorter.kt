/*
 * Contract that takes a mutable ChannelInfo list and returns nothing.
 */
package com.yy.mobile.plugin.fennero.core.api

import com.garvato.core.channel.ChannelInfo

interface ChannelInfoSorter {
    fun eachSortChInfo(channelInfoList: MutableList<out ChannelInfo>)
}
