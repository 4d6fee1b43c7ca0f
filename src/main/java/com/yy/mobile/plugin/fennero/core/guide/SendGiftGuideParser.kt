/*
 * Pulls SendGiftGuideConfig from the config center whenever it reports Ready and stores the result
 * in config.
 */
package com.yy.mobile.plugin.fennero.core.guide

import com.example.configcenter.Publess
import com.yy.mobile.util.log.Logger

object SendGiftGuideParser {

    private const val TAG = "SendGiftGuideParser"
    /**
     * Non-null default so callers can read it before the first pull completes.
     */
    var config = SendGiftGuideConfig()

    //拉取配置
    fun observeState() {

        Publess.state.subscribe { state ->
            if (state == Publess.State.Ready) {
                Logger.info(TAG, "init ready")

                Publess.of(SendGiftGuideConfig::class.java)
                        .pull()
                        .subscribe({
                            Logger.info(TAG, "pullData subscribe: $it")
                            // On error config is left unchanged, unlike the DalneLio parser, which
                            // resets to defaults.
                            config = it
                        }, { throwable -> Logger.error(TAG, "pullData error", throwable) })
            }
        }
    }

}
