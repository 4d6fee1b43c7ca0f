/*
 * Opens the room manager list in a centered web window by filling the same room-manager URL
 * template that RoomBlackListAction uses.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.yy.core.room.bean.WinType
import com.yy.core.room.utils.WebWindowUtil
import ServiceLocator2.ServiceLocator
import app.seat.RoomSeatManager
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.yy.mobile.util.log.Logger

/**
 * 房管列表入口
 */
class RoomManagerListAction : DefaultMenuAction() {

    private val TAG = "RoomManagerListAction"

    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: ClickCallback
    ) {
        super.onClick(context, fragmentManager, callback)
        Logger.info(TAG, "onClick")
        // False when no RoomSeatManager is registered.
        val isRoomAdmin: Boolean = ServiceLocator.get(RoomSeatManager::class.java)?.meIsRoomOw()?:false
        val roomInfo = GameCenterDispatcher.getReceiverCache().roomInfo
        // True only with a cached roomInfo whose noneRoomOw is exactly true.
        val isCentMode: Boolean = roomInfo != null && roomInfo.noneRoomOw == true

        val baseUrl : String = ChannelUrlProvider.roomManagerPageUrl
        // The middle argument 0 selects the manager list, where the blacklist passes 1. For
        // example, a non-owner in a normal room gets 0, 0, 0.
        val pageUrl : String = String.format(baseUrl, if (isRoomAdmin)  1 else 0, 0, if (isCentMode) 1 else 0)
        (WebWindowUtil.openWindow(pageUrl, WinType.Center.type))
        callback.onClickFinished(true)
    }
}
