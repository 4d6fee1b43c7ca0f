/*
 * Posts a CollectRoomEvent for the collect menu item, then reports the toggle with a state derived
 * from the current collection status.
 */
package com.yy.dreamer.bottomsheet.action

import ServiceLocator2.ServiceLocator
import android.content.Context
import androidx.fragment.app.FragmentManager
import app.channel.room.RoomController
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import channel.ui.event.CollectRoomEvent
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter

//  收藏
class CollectRoomAction : DefaultMenuAction() {

    override fun onClick(
        activity: Context?, fragmentManager: FragmentManager,
        callback: ClickCallback
    ) {
        super.onClick(activity, fragmentManager, callback)
        EventBus.getDefault().post(CollectRoomEvent())
        // Read after the event is posted; a missing RoomController counts as not collected.
        val isCollected = ServiceLocator.get(RoomController::class.java)?.isCollectRoom() ?: false

        // state is the inverse of isCollected: not collected gives 1, collected gives 0. It is
        // sent as swth_ste.
        var state = 0
        if(!isCollected){
            state = 1
        }

        WellatoReporter.reportSidEvent(
            "0013",
            mapOf(
                "swth_ste" to "$state"
            )
        )
    }
}
