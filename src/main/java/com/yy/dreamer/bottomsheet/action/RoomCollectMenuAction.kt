/*
 * Handles the room-collect menu click by posting a RoomCollectEvent on the default event bus and
 * reporting a statistic for the resulting state.
 */
package com.yy.dreamer.bottomsheet.action

import channel.menu.factory.DefaultMenuAction
import channel.menu.factory.MenuActionCallback
import ServiceLocator2.ServiceLocator
import app.channel.room.RoomController
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatistics

internal class RoomCollectMenuAction : DefaultMenuAction() {

    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: MenuActionCallback
    ) {
        super.onClick(context, fragmentManager, callback)
        EventBus.getDefault().post(BottomSheetEvents.RoomCollectEvent())
        // The value is the negation of isCollectRoom(), read after the event is posted. A missing
        // controller gives true, so swth_ste is "1".
        val finalButtonSelect =
            ServiceLocator.get<RoomController>(RoomController::class.java)
                ?.let { !it.isCollectRoom() } ?: true
        ChannelStatistics.report(
            "0013",
            mapOf("swth_ste" to if (finalButtonSelect) "1" else "0")
        )
    }
}
