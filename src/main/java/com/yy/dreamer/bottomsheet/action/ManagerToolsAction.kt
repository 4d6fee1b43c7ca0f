/*
 * Menu action for the manager tools entry: after the base click handling it logs the click, emits
 * a ManagerToolsEvent and marks the click finished, then sends a stat event.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import managertools.ManagerToolsEventArgs as ManagerToolsEvent
import channel.menu.factory.DefaultMenuAction as BaseMenuAction
import channel.menu.factory.MenuActionCallback
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import com.yy.mobile.util.log.Logger

class ManagerToolsAction : BaseMenuAction() {
    override fun onClick(context: Context?, fragmentManager: FragmentManager, callback: MenuActionCallback) {
        super.onClick(context, fragmentManager, callback)
        Logger.i("DefaultMenuAction", "click pc manager tools")
        EventBus.get().emit(ManagerToolsEvent())
        // The click is finished before stat reporting, so the menu's completion comes first.
        callback.onClickFinished(true)

        StatReporter.reportEvent("0011")
    }
}
