/*
 * Singleton no-argument function that asks RoomController to focus the room. Its callback reports
 * room statistics for the current channel and then subscribes GalraTraApi to leaveguide.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel

import com.duowan.mobile.basemedia.api.channel.ChannelApi
import ServiceLocator2.ServiceLocator
import app.channel.room.RoomController
import app.ixridor.GalraTraApi
import statistics.RoomTopStatistics

internal object InnerExitLive5 : () -> Unit {

    override fun invoke() {
        val roomController = ServiceLocator.get(RoomController::class.java)
        // Without a registered RoomController nothing runs, including the report. The callback's
        // argument is ignored.
        roomController?.focusRoom(true, true, { _ ->
            RoomTopStatistics.report(true, 0L, true,
                    ChannelApi.Factory.get().getCurrentChannelInfo().topSid,
                    ChannelApi.Factory.get().getCurrentChannelInfo().subSid, 10)
            ServiceLocator.get(GalraTraApi::class.java).subscribe("leaveguide")
        })
    }
}
