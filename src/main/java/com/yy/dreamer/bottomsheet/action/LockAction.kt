/*
 * Menu action that runs the base click handling and then emits a LockEvent on the EventBus, but
 * only when the clicked item's name equals one of two lock string resources.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import channel.menu.factory.DefaultMenuAction as BaseMenuAction
import channel.menu.factory.MenuActionCallback
import channel.ui.event.ReservedEventArgsN as LockEvent
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R

class LockAction : BaseMenuAction() {
    override fun onClick(context: Context?, fragmentManager: FragmentManager, callback: MenuActionCallback) {
        super.onClick(context, fragmentManager, callback)
        // Without bound menu data there is no name to match, so the click does nothing more.
        val info = getData() ?: return
        // Both labels lead to the same event; any other menu name is ignored.
        when (info.menuName) {
            context?.getString(R.string.more_lock),
            context?.getString(R.string.more_lock_open)-> {
                EventBus.get().emit(LockEvent())
            }
        }
    }
}
