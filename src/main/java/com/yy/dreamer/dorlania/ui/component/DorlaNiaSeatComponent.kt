/*
 * Channel seat component that replaces the base seat layout with its own and turns the base join
 * and leave handling into logging only. A static newInstance factory returns a new instance on
 * every call.
 */
package com.yy.dreamer.dorlania.ui.component

import app.room.event.RoomDetailInfoEventArgs

import channel.JoinChannelEvent as JoinChannelSuccessEventArgs

import channel.LeaveChannelEvent as LeaveChannelEventArgs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.components.channelseat.ChannelSeatComponent

class DorlaNiaSeatComponent : ChannelSeatComponent() {

    companion object {
        @JvmStatic
        fun newInstance(): DorlaNiaSeatComponent {
            LogInjectManager.info("Inject_DorlaNiaSeatComponent\$Companion", "newInstance")
            return DorlaNiaSeatComponent()
        }
    }

    /**
     * The join and leave hooks only log; the room-detail hook is not called by the base.
     */
    override fun onJoinChannelSuccess(sid: Long, ssid: Long) {
        LogInjectManager.info("Inject_DorlaNiaSeatComponent", "onJoinChannelSuccess", sid, ssid)
    }

    /**
     * Neither lifecycle hook calls super, so whatever the base class does on join or leave is
     * skipped here.
     */
    override fun onLeaveCurrentChannel() {
        LogInjectManager.info("Inject_DorlaNiaSeatComponent", "onLeaveCurrentChannel")
    }

    /**
     * Declared without override, so it adds a new method instead of replacing one from
     * ChannelSeatComponent.
     */
    fun onRoomDetailInfoEvent(args: RoomDetailInfoEventArgs) {
        LogInjectManager.info("Inject_DorlaNiaSeatComponent", "onRoomDetailInfoEvent", args)
    }

    /**
     * Does not call super, so the base class's own view is never created.
     * layout_basic_room_seat_view is inflated unattached, and the caller attaches it.
     */
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogInjectManager.info("Inject_DorlaNiaSeatComponent", "onCreateView", inflater, parent, savedInstanceState)
        return inflater.inflate(R.layout.layout_basic_room_seat_view, parent, false)
    }
}
