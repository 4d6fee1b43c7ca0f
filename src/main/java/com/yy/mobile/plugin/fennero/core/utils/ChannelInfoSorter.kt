/*
 * Implements IChannelInfoSorter by logging an inject trace and then delegating to
 * ChannelInfoUtils.sortChannelInfoList. That call receives the caller's own list, with no copy
 * made here, and nothing is returned.
 */
package com.yy.mobile.plugin.fennero.core.utils

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.garvato.core.channel.ChannelInfo
import com.duowan.mobile.basemedia.channel.channelhelper.ChannelInfoUtils
import com.yy.mobile.plugin.fennero.core.api.IChannelInfoSorter

@DartsRegister(dependent = IChannelInfoSorter::class)
class ChannelInfoSorter : IChannelInfoSorter {
    /**
     * Passes the same list on to ChannelInfoUtils.sortChannelInfoList; the annotation links this class to
     * IChannelInfoSorter.
     */
    override fun eachSortChInfo(channelInfoList: MutableList<out ChannelInfo>) {
        LogInjectManager.info("Inject_ChannelInfoCore", arrayOf("eachSortChInfo", channelInfoList))
        ChannelInfoUtils.sortChannelInfoList(channelInfoList)
    }
}
