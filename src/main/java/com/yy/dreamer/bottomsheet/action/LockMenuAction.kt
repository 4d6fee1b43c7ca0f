/*
 * Handles the mic-lock menu entry. After the base click handling, it compares the entry's menuName
 * with the lock and unlock strings and posts a LockMenuClickEvent on a match.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import channel.ui.event.ReservedEventArgsN as LockMenuClickEvent
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R

/**
 * 上麦锁
 */
internal class LockMenuAction : DefaultMenuAction() {
    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: ClickCallback,
    ) {
        super.onClick(context, fragmentManager, callback)
        getData()?.also { mainInfo ->
            when (mainInfo.menuName) {
                // The lock and unlock names post the same event, so the subscriber decides which
                // way to switch. Any other name posts nothing.
                context?.getString(R.string.more_lock) -> {
                    EventBus.getDefault().post(LockMenuClickEvent())
                }
                context?.getString(R.string.more_lock_open) -> {
                    EventBus.getDefault().post(LockMenuClickEvent())
                }
            }
        }
    }
}
