/*
 * Broadcast panel menu item: a click logs, reports an event and posts TypeHolder(0) on the
 * EventBus. onCreate reports another event no more than once per 300 ms.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.channel.admin.TypeHolder
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.utils.ChannelReporter
import com.yy.mobile.util.log.Logger

class BroadcastPanelAction: DefaultMenuAction() {

    companion object{
        /**
         * Companion state, so all BroadcastPanelAction instances share one throttle window, while
         * BroadcastEntryAction keeps its own.
         */
        private var lastClickTime:Long = 0L
    }

    private fun shouldTrigger(): Boolean {
        val current = System.currentTimeMillis()
        // The stamp starts at 0, so the first call passes. A call within 300 ms of the last pass
        // returns false without moving the stamp.
        return if (current - lastClickTime > 300) {
            lastClickTime = current
            true
        } else false
    }

    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: ClickCallback
    ) {
        super.onClick(context, fragmentManager, callback)
        Logger.info("DefaultMenuAction","click BroadcastPanelAction")
        ChannelReporter.reportEvent("60132326")
        EventBus.getInstance().post(TypeHolder(0))
        callback.onClickFinished(true)
    }

    override fun onCreate() {
        super.onCreate()
        if (shouldTrigger()) {
            ChannelReporter.reportEvent("60132332")
        }
    }

}
