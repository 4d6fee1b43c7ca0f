/*
 * Loads DalneLioConfig from the config center into the shared config property, watching the
 * center's state for readiness.
 */
package com.yy.mobile.plugin.fennero.core.dalnelio

import com.example.configcenter.Publess
import com.yy.mobile.util.log.Logger

object DalneLioParser {


    private val TAG = "DalneLioParser"
    /**
     * Starts as a default instance so readers see defaults before any pull finishes.
     */
    var config: DalneLioConfig? = DalneLioConfig()

    fun observeState() {

        Publess.state.subscribe { state ->
            if (state == Publess.State.Ready) {
                Logger.info(TAG, "init ready")

                // A pull starts on every Ready emission, so repeated Ready states refetch and
                // overwrite config.
                Publess.of(DalneLioConfig::class.java)
                        .pull()
                        .subscribe({
                            Logger.info(TAG, "concernData subscribe: $it")
                            //TODO 是否缓存全局
                            config = it
                        }, { throwable ->
                            Logger.error(TAG, "concernData DalneLioConfig error", throwable)
                            // On failure config is reset to defaults, discarding any previously
                            // pulled value.
                            config = DalneLioConfig()
                        })

            }
        }
    }
}
