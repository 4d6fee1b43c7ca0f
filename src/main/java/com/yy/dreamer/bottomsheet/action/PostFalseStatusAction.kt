/*
 * Menu action whose click runs the base handling, posts a ChannelUgcOpenLiveClickEvent with false
 * on the EventBus and reports the click finished with true.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context

import androidx.fragment.app.FragmentManager

import channel.ui.event.ChannelUgcOpenLiveClickEvent as UgcOpenLiveClickEvent
import com.yy.dreamer.bottomsheet.action.BottomSheetMenu.ClickCallback
import com.yy.dreamer.bottomsheet.action.BottomSheetMenu.DefaultMenuAction
import com.yy.mobile.EventBus

class PostFalseStatusAction : DefaultMenuAction() {
    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: ClickCallback
    ) {
        super.onClick(context, fragmentManager, callback)
        // PostTrueStatusAction posts the same event type, and only this false flag differs.
        EventBus.getInstance().post(UgcOpenLiveClickEvent(false))
        callback.onClickFinished(true)
    }
}
