/*
 * Callbacks for joining and leaving the current channel.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch

interface ChannelStateListener {
    /**
     * 通道加入事件回调
     */
    fun onJoinChannelSuccess()

    /**
     * 通道离开事件回调
     */
    fun onLeaveCurrentChannel()
}
