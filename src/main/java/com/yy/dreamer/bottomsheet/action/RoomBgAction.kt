/*
 * Room background menu action: creation reports stat 60133147 at most once per 300 ms window
 * across all instances, and each click reports stat 60133148, posts ShowRoomBgEvent on the default
 * EventBus and finishes the callback with true.
 */
package com.yy.dreamer.bottomsheet.action

import roomevent.ShowRoomBgEvent

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import channel.menu.factory.DefaultMenuAction as BaseMenuAction
import channel.menu.factory.MenuActionCallback

/**
 * 房间背景
 */
class RoomBgAction : BaseMenuAction() {

    companion object {
        /**
         * Held in the companion, so the throttle is shared by every RoomBgAction; starting at 0
         * lets the first check pass.
         */
        private var lastReportTime = 0L
    }

    /**
     * 防重复上报
     */
    private fun canReport(): Boolean {
        LogInjectManager.info("Inject_RoomBgAction", arrayOf<Any?>("preventDuplicationReport"))
        // Strictly greater: with lastReportTime 1000, a check at 1300 fails, while one at 1301
        // passes and stores the new time.
        if (System.currentTimeMillis() - lastReportTime > 300) {
            lastReportTime = System.currentTimeMillis()
            return true
        }
        return false
    }

    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: MenuActionCallback,
    ) {
        LogInjectManager.info("Inject_RoomBgAction", arrayOf<Any?>("onClick", context, fragmentManager, callback))
        super.onClick(context, fragmentManager, callback)
        StatReporter.instance.reportStat("60133148", true)
        EventBus.getDefault().post(ShowRoomBgEvent())
        callback.onClickFinished(true)
    }

    override fun onCreate() {
        LogInjectManager.info("Inject_RoomBgAction", arrayOf<Any?>("onCreate"))
        super.onCreate()
        if (canReport()) {
            StatReporter.instance.reportStat("60133147", true)
        }
    }

}
