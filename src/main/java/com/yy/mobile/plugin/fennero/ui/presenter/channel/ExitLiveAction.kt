/*
 * When the room service's channel-event callback receives an entity, reports a live-room exit
 * using the current top and sub channel ids, then subscribes the room config service to
 * "leaveguide".
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel

import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.core.room.protocol.BaseEntity
import liveexit.LiveRoomApi
import ServiceLocator2.ServiceLocator
import app.channel.room.RoomController as RoomService
import roomconfig.RoomConfigService

internal object ExitLiveAction : () -> Unit {

    /**
     * Does nothing when no room service is registered; the channel ids are read inside the
     * callback, so they reflect the channel at callback time.
     */
    override fun invoke() {
        (ServiceLocator.getService(RoomService::class.java) as RoomService?)?.let { roomService ->
            roomService.subscribeChannelEvent(true, true, { _: BaseEntity ->
                LiveRoomApi.LiveExitReporter.reportExit(true, 0L, true, ChannelApi.Factory.get().getCurrentChannelInfo().topSid, ChannelApi.Factory.get().getCurrentChannelInfo().subSid, 10)
                val roomConfigService = ServiceLocator.getService(RoomConfigService::class.java) as RoomConfigService
                roomConfigService.subscribe("leaveguide")
            })
        }
    }
}
