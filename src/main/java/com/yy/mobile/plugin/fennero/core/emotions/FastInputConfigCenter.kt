/*
 * Keeps one process-wide FastInputConfig, starting from the defaults, and swaps it when the config
 * center delivers data. init subscribes to the center's state and pulls FastInputConfig on each
 * Ready state it receives. A successful pull overwrites the held config, while an error is only
 * logged and keeps the previous one.
 */
package com.yy.mobile.plugin.fennero.core.emotions

import com.example.configcenter.Publess
import com.yy.mobile.util.log.Logger

object FastInputConfigCenter {

    private const val TAG = "FastInputConfigCenter"

    private var config : FastInputConfig = FastInputConfig()

    fun getConfig() : FastInputConfig {
        return config
    }

    /**
     * setConfig and a finished pull write the same field, so whichever runs last wins.
     */
    fun setConfig(newConfig : FastInputConfig){
        this.config = newConfig
    }

    fun init() {
        Publess.state.subscribe {
            if (it == Publess.State.Ready) {
                Logger.d(TAG, "init ready")
                pullData()
            }
        }
    }

    private fun pullData() {
        Publess.of(FastInputConfig::class.java)
                .pull()
                .subscribe({
                    Logger.d(TAG, "pullData subscribe: $it")
                    config = it
                }, {
                    Logger.e(TAG, "pullData FastInputConfig error", it)
                })
    }
}
