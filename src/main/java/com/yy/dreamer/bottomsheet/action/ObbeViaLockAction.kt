/*
 * Bottom-sheet menu action for entering the UGC anchor mic-lock screen. It reports one stat when
 * the action is created. On click it reports a second stat, posts a lock-click event carrying
 * true, and finishes the callback with true.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import channel.ui.event.ChannelObbeViaLockClickEvent

/**
 * 进入UGC主播锁麦界面
 */
class ObbeViaLockAction : BottomSheetMenu.BaseMenuAction() {

    override fun onCreate() {
        LogInjectManager.info("Inject_ObbeViaLockAction", arrayOf<Any?>("onCreate"))
        super.onCreate()

        // This runs in onCreate, so it counts each creation of the action separately from its
        // clicks.
        StatReporter.reportEventId("60138243")
    }

    override fun onClick(activity: Context?, fragmentManager: FragmentManager, callback: BottomSheetMenu.MenuActionCallback) {
        LogInjectManager.info("Inject_ObbeViaLockAction", arrayOf<Any?>("onClick", activity, fragmentManager, callback))

        StatReporter.reportEventId("60138244")
        // Same event type as ObbeViaUnlockAction; true selects entering the lock screen.
        EventBus.getInstance().post(ChannelObbeViaLockClickEvent(true))

        callback.onClickFinished(true)
    }

}
