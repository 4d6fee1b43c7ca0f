/*
 * Contract for a suspending handler and a stop call, both keyed by a request id string.
 */
package com.yy.mobile.plugin.fennero.core.gift.buss.quickgift

interface QuickGiftHandler {
    suspend fun handleIfRandomMode2(randomMode: Int, team: Int, requestId: String, isSelf: Boolean)

    fun stopScan(requestId: String)

    companion object {
        const val DELAY_MS = 500L
    }
}
