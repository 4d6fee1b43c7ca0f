/*
 * Menu entry that posts a ThrottledPostOneEvent on the EventBus each time it is clicked and then
 * reports the click to the menu callback as finished.
 */
package com.yy.dreamer.bottomsheet.action

import androidx.fragment.app.FragmentActivity
import menuevent.ThrottledPostOneEvent
import menu.BaseMenuAction
import channel.menu.factory.MenuActionCallback
import com.yy.mobile.EventBus

class ThrottledPostActionOne : BaseMenuAction() {

    companion object {
        private var lastClickTime = 0L
    }

    private fun allowClick(): Boolean {
        return (System.currentTimeMillis() - lastClickTime > 300).also {
            if (it) lastClickTime = System.currentTimeMillis()
        }
    }

    /**
     * The base class handles the click first. The event post and the true result to the callback
     * follow, and neither depends on any condition.
     */
    override fun onClick(activity: FragmentActivity?, callback: MenuActionCallback) {
        super.onClick(activity, callback)

        EventBus.getDefault().post(ThrottledPostOneEvent())
        callback.onClickFinished(true)
    }

    override fun onCreate() {
        super.onCreate()
    }
}
