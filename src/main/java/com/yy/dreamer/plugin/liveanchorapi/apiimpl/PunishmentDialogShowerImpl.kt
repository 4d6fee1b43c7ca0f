/*
 * The binder is read from LiveEngineHolder on each call, so a binder registered between calls is
 * used on the next one. When no binder is registered, callers receive false, which they cannot
 * tell apart from a false answer given by the binder.
 */
package com.yy.dreamer.plugin.liveanchorapi.apiimpl

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.dreamer.plugin.liveanchorapi.ConfirmPrompt
import com.yy.dreamer.plugin.liveanchorapi.LiveEngineHolder
import com.yy.mobile.util.log.Logger

/**
 * [ConfirmPrompt] Darts 实现。
 *
 * 委托给 [LiveEngineHolder] 中登记的实现；未登记时打日志并返回 `false`。
 */
@DartsRegister(dependent = ConfirmPrompt::class)
class PunishmentDialogShowerImpl : ConfirmPrompt {

    override suspend fun showAwait(): Boolean {
        val binder = LiveEngineHolder.getBinder()
        return if (binder != null) {
            Logger.info(TAG, "showAwait: delegating to ${binder::class.java.simpleName}")
            // Suspends until the binder's own showAwait finishes, then passes its result through
            // unchanged.
            binder.showAwait()
        } else {
            Logger.warn(
                TAG,
                "showAwait: no delegate registered for IPunishmentDialogShower, returning false"
            )
            false
        }
    }

    companion object {
        private const val TAG = "PunishmentDialogShowerImpl"
    }
}
