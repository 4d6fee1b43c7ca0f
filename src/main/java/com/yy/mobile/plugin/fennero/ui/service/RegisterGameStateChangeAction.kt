/*
 * A function object that, when invoked, finds the OpenGameApi implementation through DartsApi and
 * registers the held OpenGameStateListener for game state changes.
 */
package com.yy.mobile.plugin.fennero.ui.service

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.ui.service.OpenGameApi as IOpenGameService
import com.yy.mobile.plugin.fennero.ui.service.OpenGameStateListener as GameStateListener
import com.yy.mobile.util.log.Logger

internal class RegisterGameStateChangeAction(
        private val listener: GameStateListener
) : () -> Unit {

    override fun invoke() {
        val service = DartsApi.getDartsNullable(IOpenGameService::class.java)

        // A null lookup registers nothing and only logs a warning.
        service?.registerGameStateChange(listener) ?: Logger.warn("[open game]",
                "open game should implement IOpenGameService")
    }
}
