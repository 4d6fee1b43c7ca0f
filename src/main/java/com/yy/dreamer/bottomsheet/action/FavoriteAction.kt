/*
 * Handles the favorite entry of a bottom-sheet menu. After the base click handling, it posts a
 * ChannelEventStubFour on the default EventBus and then reports stat 0013 with the inverse of the
 * room's current collect state.
 */
package com.yy.dreamer.bottomsheet.action

import ServiceLocator2.ServiceLocator
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.yy.mobile.EventBus
import app.channel.event3.ChannelEventStubFour
import app.room.core.IBaseRoomCore
import com.yy.mobile.plugin.fennero.core.utils.StatReporter

class FavoriteAction : BottomSheetMenu.BaseMenuAction() {
    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: BottomSheetMenu.MenuActionCallback,
    ) {
        super.onClick(context, fragmentManager, callback)
        EventBus.getDefault().post(ChannelEventStubFour())
        // If the room core service is missing, the room counts as not collected, so the reported
        // state becomes true.
        val switchState = (ServiceLocator.getService(IBaseRoomCore::class.java)?.isCollectRoom() ?: false).not()
        StatReporter.AlbeTroHelper.reportWithParams(
            "0013",
            mapOf("swth_ste" to switchState.toString())
        )
    }
}
