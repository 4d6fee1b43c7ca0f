/*
 * Reports whether the logged-in user owns the room, then posts OwnerMenuClickEvent on the EventBus
 * and finishes the click with true.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import ServiceLocator2.ServiceLocator
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import menuevents.OwnerMenuClickEvent
import user.ChannelInfoProvider
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.utils.ChannelReporter

/**
 * 上报用户身份并发送菜单点击事件
 */
class OwnerIdentityReportAction : DefaultMenuAction() {

    private fun reportUserIdentity(){
        val map: MutableMap<String, String> = mutableMapOf()
        // Set to "1" only when the provider exists and confirms that the login uid owns the room;
        // a missing provider or a false answer gives "2".
        map["user_idty"] = if(ServiceLocator.get(ChannelInfoProvider::class.java)?.isRoomOwner(LoginHelper.getLoginUid()) == true) "1" else "2"
        // The report carries a map holding only the user_idty entry.
        ChannelReporter.reportRoomGiftAction("0027", map)
    }

    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: ClickCallback
    ) {
        super.onClick(context, fragmentManager, callback)

        reportUserIdentity()

        EventBus.getInstance().post(OwnerMenuClickEvent())

        callback.onClickFinished(true)
    }
}
