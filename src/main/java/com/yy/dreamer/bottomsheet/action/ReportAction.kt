/*
 * Menu action that runs the base click handling, emits a ReportEvent on the EventBus and then
 * tells the callback the click finished.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import channel.menu.factory.DefaultMenuAction as BaseMenuAction
import channel.menu.factory.MenuActionCallback
import channel.ui.event.AlbeTroBtnClickEventArgs as ReportEvent
import com.yy.mobile.EventBus

class ReportAction : BaseMenuAction() {
    override fun onClick(context: Context?, fragmentManager: FragmentManager, callback: MenuActionCallback) {
        super.onClick(context, fragmentManager, callback)
        EventBus.get().emit(ReportEvent())
        // Finished straight after emitting; nothing here waits for the event to be handled.
        callback.onClickFinished(true)
    }
}
