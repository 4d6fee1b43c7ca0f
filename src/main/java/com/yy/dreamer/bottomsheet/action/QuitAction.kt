/*
 * Menu action that runs the base click handling, reports a channel-switch stat and emits a
 * QuitEvent on the EventBus.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import channel.menu.factory.DefaultMenuAction as BaseMenuAction
import channel.menu.factory.MenuActionCallback
import com.yy.dreamer.bottomsheet.action.MenuEvents.QuitEvent
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.utils.StatReporter

class QuitAction : BaseMenuAction() {
    override fun onClick(context: Context?, fragmentManager: FragmentManager, callback: MenuActionCallback) {
        super.onClick(context, fragmentManager, callback)
        // Reported before emitting, so the stat is sent ahead of any QuitEvent handler.
        StatReporter.switchChannel("0013")
        EventBus.get().emit(QuitEvent())
    }
}
