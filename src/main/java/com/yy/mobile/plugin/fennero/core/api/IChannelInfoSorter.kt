package com.yy.mobile.plugin.fennero.core.api

import com.garvato.core.channel.ChannelInfo

/**
 * 子频道列表排序
 */
interface IChannelInfoSorter {
    /** 就地排序频道列表及其子频道 */
    fun eachSortChInfo(channelInfoList: MutableList<out ChannelInfo>)
}
