/*
 * Menu action whose click runs the base handling, reports event "0001" through WellatoReporter,
 * posts a new TypeSourceArgs on the EventBus and reports the click finished with true.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context

import androidx.fragment.app.FragmentManager

import channel.ui.event.TypeSourceArgs
import com.yy.dreamer.bottomsheet.action.BottomSheetMenu.ClickCallback
import com.yy.dreamer.bottomsheet.action.BottomSheetMenu.DefaultMenuAction
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter

class PostEventAction : DefaultMenuAction() {
    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: ClickCallback
    ) {
        super.onClick(context, fragmentManager, callback)
        WellatoReporter.reportEvent("0001")
        // The context is never read, so the event is posted even when it is null.
        EventBus.getInstance().post(TypeSourceArgs())
        callback.onClickFinished(true)
    }
}
