/*
 * Menu entry that, when tapped, posts an EventActionEvent on the shared EventBus and then tells
 * the menu callback the click finished successfully.
 */
package com.yy.dreamer.bottomsheet.action

import androidx.fragment.app.FragmentActivity
import channelevent.EventActionEvent
import menu.BaseMenuAction
import channel.menu.factory.MenuActionCallback
import com.yy.mobile.EventBus

class EventAction : BaseMenuAction() {

    override fun onClick(activity: FragmentActivity?, callback: MenuActionCallback) {
        super.onClick(activity, callback)
        EventBus.getDefault().post(EventActionEvent())
        callback.onClickFinished(true)
    }
}
