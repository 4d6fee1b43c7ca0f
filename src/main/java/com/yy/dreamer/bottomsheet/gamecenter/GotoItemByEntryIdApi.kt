/*
 * Serves the "playcenter" host and "/item" path: it reads the entryId query parameter from the
 * navigation URI as an integer and passes it to the game-center service's clickGame.
 */
package com.yy.dreamer.bottomsheet.gamecenter

import com.yy.dreamer.bottomsheet.gamecenter.ChannelGameApi as GameCenterService
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.ui.utils.rest.base.SeldaTixApi
import com.yy.mobile.util.log.Logger

public class GotoItemByEntryIdApi internal constructor() : SeldaTixApi() {

    override fun getHost(): String {
        return "playcenter"
    }

    override fun getPath(): String {
        return "/item"
    }

    override fun run() {
        val entryId = getNavParam().uri.getQueryParameter("entryId")?.toIntOrNull()
        // A missing or non-integer entryId such as "abc" skips the call and logs an error, and so
        // does a null anywhere in the service chain.
        entryId?.let { DartsApi.getDartsNullable(GameCenterService::class.java)?.clickGame(it) }
            ?: Logger.error("GotoGameCenterItem", "get entryId as int be null")
    }
}
