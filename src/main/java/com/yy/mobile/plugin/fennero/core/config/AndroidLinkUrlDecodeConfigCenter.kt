/*
 * Keeps the link-URL decode settings in a process-wide singleton. init subscribes to Publess
 * state, and each Ready emission calls pullData, which fetches AndroidLinkUrlDecodeConfig and
 * replaces config.
 */
package com.yy.mobile.plugin.fennero.core.config

import com.example.configcenter.Publess
import com.yy.mobile.util.log.Logger

object AndroidLinkUrlDecodeConfigCenter {

    private const val TAG = "AndroidLinkUrlDecodeConfigCenter"

    /**
     * Holds a default instance until a pull succeeds. A failed pull only logs an error and keeps
     * the previous value.
     */
    internal var config: AndroidLinkUrlDecodeConfig = AndroidLinkUrlDecodeConfig()

    fun init() {
        Publess.state.subscribe { state ->
            if (state == Publess.State.Ready) {
                Logger.info(TAG, "init ready")
                pullData()
            }
        }
    }

    private fun pullData() {
        Publess
            .of(AndroidLinkUrlDecodeConfig::class.java)
            .pull()
            .subscribe({
                Logger.info(TAG, "pullData subscribe: $it")
                config = it
            }, {
                Logger.error(TAG, "pullData AndroidLinkUrlDecodeConfig error", it)
            })
    }
}
