/*
 * Menu action that reports flag event "60138243" when it is created. On click it reports
 * "60138244" and posts a ChannelObbeViaLockClickEvent carrying true, then reports the click
 * finished.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context

import androidx.fragment.app.FragmentManager

import channel.ui.event.ChannelObbeViaLockClickEvent as ObbeViaLockClickEvent
import com.yy.dreamer.bottomsheet.action.BottomSheetMenu.ClickCallback
import com.yy.dreamer.bottomsheet.action.BottomSheetMenu.DefaultMenuAction
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter

class PostTrueRedDotAction : DefaultMenuAction() {
    override fun onCreate() {
        // The base onCreate runs first and the creation report follows, so each onCreate call
        // records one report.
        super.onCreate()
        WellatoReporter.reportEventWithFlag("60138243")
    }

    override fun onClick(
        activity: Context?,
        fragmentManager: FragmentManager,
        callback: ClickCallback
    ) {
        // super.onClick is not called here. Posts ObbeViaLockClickEvent(true).
        WellatoReporter.reportEventWithFlag("60138244")
        EventBus.getInstance().post(ObbeViaLockClickEvent(true))
        callback.onClickFinished(true)
    }
}
