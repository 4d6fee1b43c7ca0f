/*
 * Click handler that only signals over the EventBus: it posts a lock-click event with false, then
 * a finished callback with true, and does nothing with the context or fragment manager.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context

import androidx.fragment.app.FragmentManager

import channel.ui.event.ChannelObbeViaLockClickEvent as ObbeViaLockClickEvent
import com.yy.dreamer.bottomsheet.action.BottomSheetMenu.ClickCallback
import com.yy.dreamer.bottomsheet.action.BottomSheetMenu.DefaultMenuAction
import com.yy.mobile.EventBus

/**
 * Posts ObbeViaLockClickEvent(false). It calls no super.onClick and reports no event, unlike
 * PostTrueRedDotAction.
 */
class PostFalseRedDotAction : DefaultMenuAction() {
    override fun onClick(
        activity: Context?,
        fragmentManager: FragmentManager,
        callback: ClickCallback
    ) {
        // Both red-dot actions post the same event type, so the boolean flag is the only
        // difference in what is posted.
        EventBus.getInstance().post(ObbeViaLockClickEvent(false))
        callback.onClickFinished(true)
    }
}
