/*
 * Menu item that reports an event and posts EntryMenuClickEvent on the EventBus when clicked. From
 * onCreate it reports a second event, throttled to at most once per 300 ms.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import menuevents.EntryMenuClickEvent
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.utils.ChannelReporter

class BroadcastEntryAction: DefaultMenuAction() {

    companion object{
        /**
         * Held in the companion object, so every BroadcastEntryAction instance shares one
         * throttle, separate from BroadcastPanelAction's copy.
         */
        private var lastClickTime:Long = 0L
    }

    /**
     * Only a pass moves lastClickTime. With it at 1000, a call at 1200 fails (200 is not over 300)
     * and leaves it at 1000, so a call at 1301 passes.
     */
    private fun shouldTrigger(): Boolean {
        val current = System.currentTimeMillis()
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
        ChannelReporter.reportEvent("60133148",true)
        EventBus.getInstance().post(EntryMenuClickEvent())
        callback.onClickFinished(true)
    }

    override fun onCreate() {
        super.onCreate()
        if (shouldTrigger()) {
            ChannelReporter.reportEvent("60133147", true)
        }
    }

}
