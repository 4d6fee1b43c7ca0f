/*
 * Holds one integer setting, autoClearMagicDragTI. It stays 0 until parseSlipTimer receives the
 * value of the BssValue property of the same name, which it logs and stores as is.
 */
package com.duowan.mobile.basemedia.api.channel.config

import com.example.configcenterannotation.BssConfig
import com.example.configcenterannotation.BssValue
import com.yy.mobile.util.log.Logger

@BssConfig(bssCode = "mobyy-business", name = "SlipTimerConfig")
class SlipTimerConfigData {
    companion object {
        private const val TAG ="SlipTimerConfigData"
    }
    var autoClearMagicDragTI = 0

    @BssValue(property = "autoClearMagicDragTI")
    fun parseSlipTimer(config: Int) {
        Logger.i(TAG, "parseSlipTimer config: $config")
        autoClearMagicDragTI = config
    }
}
