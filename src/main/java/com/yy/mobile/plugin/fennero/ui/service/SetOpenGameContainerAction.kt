/*
 * When invoked, records whether a container is present, then hands that container, or null, to the
 * OpenGameApi implementation found through DartsApi.
 */
package com.yy.mobile.plugin.fennero.ui.service

import android.view.ViewGroup
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.ui.service.OpenGameApi as IOpenGameService
import com.yy.mobile.util.log.Logger

internal class SetOpenGameContainerAction(
        private val container: ViewGroup?
) : () -> Unit {

    override fun invoke() {
        // This runs before the lookup, so the visible flag changes even when no implementation is
        // found.
        OpenGameService.setOpenGameVisible(container != null)

        val service = DartsApi.getDartsNullable(IOpenGameService::class.java)

        service?.setOpenGameContainer(container) ?: Logger.warn("[open game]",
                "open game should implement IOpenGameService")
    }
}
