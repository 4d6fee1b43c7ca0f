/*
 * Menu action for calling fans: each click logs, runs the base handling, reports the user's
 * identity as a stat, posts a CallFansEvent on the default EventBus for subscribers to act on, and
 * then finishes the callback with true.
 */
package com.yy.dreamer.bottomsheet.action

import user.ChannelInfoProvider

import ServiceLocator2.ServiceLocator

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import channel.menu.factory.DefaultMenuAction as BaseMenuAction
import channel.menu.factory.MenuActionCallback
import com.yy.dreamer.bottomsheet.action.CallFansEvent

/**
 * 召集粉丝
 */
class CallFansAction : BaseMenuAction() {

    /**
     * 点击上报
     */
    private fun reportUserIdentity() {
        LogInjectManager.info("Inject_CallFansAction", arrayOf<Any?>("report"))
        // user_idty is "1" only when ChannelInfoProvider says the logged-in uid owns the room; a
        // missing provider or any other answer gives "2".
        val map = mutableMapOf(
            "user_idty" to "${
                if (ServiceLocator.get(ChannelInfoProvider::class.java)
                        ?.isRoomOwner(LoginUtil.getUid()) == true
                ) "1" else "2"
            }"
        )
        StatReporter.instance.reportGaming("0027", map)
    }

    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: MenuActionCallback
    ) {
        LogInjectManager.info("Inject_CallFansAction", arrayOf<Any?>("onClick", context, fragmentManager, callback))
        super.onClick(context, fragmentManager, callback)
        reportUserIdentity()
        // The click only posts CallFansEvent and waits for no reply from subscribers before
        // finishing the callback with true.
        EventBus.getDefault().post(CallFansEvent())
        callback.onClickFinished(true)
    }
}
