/*
 * When invoked, finds the OpenGameApi implementation through DartsApi and unregisters the held
 * listener, the counterpart of RegisterGameStateChangeAction for the same listener instance.
 */
package com.yy.mobile.plugin.fennero.ui.service

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.ui.service.OpenGameApi as IOpenGameService
import com.yy.mobile.plugin.fennero.ui.service.OpenGameStateListener as GameStateListener
import com.yy.mobile.util.log.Logger

internal class UnregisterGameStateChangeAction(
        private val listener: GameStateListener
) : () -> Unit {

    override fun invoke() {
        val service = DartsApi.getDartsNullable(IOpenGameService::class.java)

        // If the lookup returns null, nothing is unregistered and a warning is logged.
        service?.unregisterGameStateChange(listener) ?: Logger.warn("[open game]",
                "open game should implement IOpenGameService")
    }
}
