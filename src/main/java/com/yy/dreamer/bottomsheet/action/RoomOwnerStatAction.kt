/*
 * Menu entry that records a statistics event marking whether the logged-in user owns the current
 * room. It then posts a RoomOwnerStatEvent on the EventBus and reports the click as finished.
 */
package com.yy.dreamer.bottomsheet.action

import androidx.fragment.app.FragmentActivity
import menuevent.RoomOwnerStatEvent
import user.ChannelInfoProvider
import menu.BaseMenuAction
import channel.menu.factory.MenuActionCallback
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatistics
import ServiceLocator2.ServiceLocator
import java.util.LinkedHashMap

class RoomOwnerStatAction : BaseMenuAction() {

    private fun reportRoomOwnerStat() {
        //上报
        val args: MutableMap<String, String> = LinkedHashMap()

        // The login uid is checked against the channel info provider: a room owner is recorded as
        // "1", and any other user as "2".
        args["user_idty"] = if (ServiceLocator.get(ChannelInfoProvider::class.java).isRoomOwner(com.yy.mobile.bizmodel.login.LoginHelper.getUid())) "1" else "2"
        ChannelStatistics.reportWithParams("0027", args)
    }

    override fun onClick(activity: FragmentActivity?, callback: MenuActionCallback) {
        super.onClick(activity, callback)
        reportRoomOwnerStat()
        EventBus.getDefault().post(RoomOwnerStatEvent())
        callback.onClickFinished(true)
    }
}
