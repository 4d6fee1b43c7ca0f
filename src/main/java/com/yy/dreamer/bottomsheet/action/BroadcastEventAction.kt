/*
 * Menu item that, after the base click handling, posts a BroadcastMenuClickEvent on the shared
 * EventBus and finishes the click with true.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import broadcast.BroadcastMenuClickEvent
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import com.yy.mobile.EventBus

class BroadcastEventAction : DefaultMenuAction() {

    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: ClickCallback
    ) {
        super.onClick(context, fragmentManager, callback)

        EventBus.getInstance().post(BroadcastMenuClickEvent())

        callback.onClickFinished(true)
    }
}
