/*
 * Registers a route for host playcenter and path /item. When it runs, the entryId query parameter
 * is parsed as an Int and handed to ChannelGameApi.clickGame.
 */
package com.yy.dreamer.bottomsheet.gamecenter

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.ui.utils.rest.base.IRestApiEx
import com.yy.mobile.ui.utils.rest.base.IRestApiList
import com.yy.mobile.ui.utils.rest.base.SeldaTixApi
import com.yy.mobile.util.log.Logger

class GotoGameCenterItem : IRestApiList {

    /**
     * Being lazy, it is built on first use, and every getList call returns that same instance.
     */
    private val itemApi by lazy { GotoItemByEntryIdRestApi() }

    override fun getList(): List<IRestApiEx<*>> {
        return listOf(
            itemApi
        )
    }

    private class GotoItemByEntryIdRestApi : SeldaTixApi() {

        override fun getHost(): String { return HOST }

        override fun getPath(): String { return SLASH_ITEM }

        override fun run() {
            // A missing or non-numeric entryId such as "abc" makes toIntOrNull return null, so
            // only the log line runs.
            getNavParam().uri.getQueryParameter("entryId")?.toIntOrNull()?.let {
                DartsApi.getDartsNullable(ChannelGameApi::class.java)?.clickGame(it)
            } ?: run {
                Logger.i(TAG, "get entryId as int be null")
            }
        }

    }

    companion object {

        private const val TAG = "GotoGameCenterItem"

        private const val HOST = "playcenter"

        private const val SLASH_ITEM = "/item"

    }

}
