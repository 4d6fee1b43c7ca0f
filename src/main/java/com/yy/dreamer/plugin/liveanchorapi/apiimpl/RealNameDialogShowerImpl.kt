/*
 * Shows a tips string through the listener held in LiveEngineHolder, fetched again on each call so
 * a listener set later is used. show returns nothing, so callers cannot tell whether the tips were
 * shown or only logged.
 */
package com.yy.dreamer.plugin.liveanchorapi.apiimpl

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.dreamer.plugin.liveanchorapi.LiveEngineHolder
import com.yy.dreamer.plugin.liveanchorapi.TipsDisplay
import com.yy.mobile.util.log.Logger

/**
 * [TipsDisplay] Darts 实现。
 *
 * 委托给 [LiveEngineHolder] 中登记的实现；未登记时仅打日志。
 */
@DartsRegister(dependent = TipsDisplay::class)
class RealNameDialogShowerImpl : TipsDisplay {

    override fun show(tips: String) {
        val listener = LiveEngineHolder.getListener()
        if (listener != null) {
            Logger.info(TAG, "show: delegating to ${listener::class.java.simpleName}")
            listener.show(tips)
        } else {
            Logger.warn(TAG, "show: no delegate registered for IRealNameDialogShower, tips=$tips")
        }
    }

    companion object {
        private const val TAG = "RealNameDialogShowerImpl"
    }
}
