/*
 * Contract for a module that requests, holds and hands out a channel's ChannelInfo list, with
 * loading state and release.
 */
package app.channel.message

import base.BaseModule

import com.garvato.core.channel.ChannelInfo

interface ChannelInfoListProvider : BaseModule {
    fun release()
    fun isLoading(): Boolean
    @Deprecated(
        message = "该接口不支持分页，无法返回特大频道数据"
    )
    fun reqChannelInfoList()
    fun reqChannelInfoListWithPage()
    fun getChannelInfoList(): List<ChannelInfo>
}
