/*
 * Tracks the top and sub channel ids the room is in, seeded from ChannelInfoProvider when the
 * tracker is built. When a join reports a different channel, it sends the owning component a leave
 * for the old channel. onJoinChannelSuccess compares the incoming pair with the stored one, sends
 * that leave if they differ, then stores the new pair. onLeaveCurrentChannel resets both ids to
 * zero, so the next join sends no leave.
 */
package com.yy.mobile.plugin.fennero.ui.components.quavidex

import user.ChannelInfoProvider
import channelevent.JoinChannelSuccessEvent
import channel.LeaveChannelEvent
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.util.log.Logger
import com.garvato.core.channel.ChannelInfo

class ChannelSidTracker(private val component: BaseRoomComponent) {
    /**
     * Without a ChannelInfoProvider, both ids start at 0, which this class reads as no known
     * channel.
     */
    private var topSid: Long = DartsApi.getDartsNullable(ChannelInfoProvider::class.java)?.getCurrentTopSid() ?: 0

    private var subSid: Long = DartsApi.getDartsNullable(ChannelInfoProvider::class.java)?.getCurrentSubSid() ?: 0

    fun onJoinChannelSuccess(args: JoinChannelSuccessEvent) {
        LogInjectManager.info("Inject_LeaveChannelCompact", arrayOf("onJoinChannelSuccess", args))
        Logger.d("#LTPendant# BaseQuaviDexComponent", "onJoinChannelSuccess")
        // A zero pair means no known channel, so a first join sends nothing. Joining 10/20 after
        // 10/21 sends a leave that carries 10/21, while joining 10/20 again sends nothing.
        if ((topSid != 0L || subSid != 0L) && (args.channelInfo.topSid != topSid || args.channelInfo.subSid != subSid)) {
            // Inside apply, bare topSid and subSid name the ChannelInfo fields, so the labelled
            // this is needed to copy the tracker's stored pair.
            component.onLeaveCurrentChannel(LeaveChannelEvent(ChannelInfo().apply {
                topSid = this@ChannelSidTracker.topSid
                subSid = this@ChannelSidTracker.subSid
            }, false))
        }
        // The pair is stored only after the leave is built, so that leave carries the old ids.
        topSid = args.channelInfo.topSid
        subSid = args.channelInfo.subSid
    }

    fun onLeaveCurrentChannel() {
        LogInjectManager.info("Inject_LeaveChannelCompact", arrayOf("onLeaveCurrentChannel"))
        Logger.d("#LTPendant# BaseQuaviDexComponent", "onLeaveCurrentChannel")
        topSid = 0
        subSid = 0
    }
}
