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

/**
 * Uses the basic room seat layout in place of the base view.
 */
class DorlaNiaSeatComponent : ChannelSeatComponent() {

    companion object {
        /**
         * JvmStatic lets Java callers use this as a static factory.
         */
        @JvmStatic
        fun newInstance(): DorlaNiaSeatComponent {
            LogInjectManager.info("Inject_DorlaNiaSeatComponent\$Companion", "newInstance")
            return DorlaNiaSeatComponent()
        }
    }

    /**
     * These overrides do not call super, so the base join, leave and room-detail handling is
     * skipped; they only log.
     */
    override fun onJoinChannelSuccess(args: JoinChannelSuccessEventArgs) {
        LogInjectManager.info("Inject_DorlaNiaSeatComponent", "onJoinChannelSuccess", args)
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEventArgs) {
        LogInjectManager.info("Inject_DorlaNiaSeatComponent", "onLeaveCurrentChannel", args)
    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEventArgs) {
        LogInjectManager.info("Inject_DorlaNiaSeatComponent", "onRoomDetailInfoEvent", args)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogInjectManager.info("Inject_DorlaNiaSeatComponent", "onCreateView", inflater, parent, savedInstanceState)
        return inflater.inflate(R.layout.layout_basic_room_seat_view, parent, false)
    }
}
