/*
 * Holds the quick-input settings that the config center fills from the "shortInputConf" entry,
 * with each field bound to a key under one shared property name; the defaults shown apply until a
 * pull replaces them.
 */
package com.yy.mobile.plugin.fennero.core.emotions

import com.example.configcenterannotation.BssConfig
import com.example.configcenterannotation.BssValue

@BssConfig(bssCode = "dreamer", name = "shortInputConf")
class FastInputConfig {

    @BssValue(key = "delay", property = FastInputConfigConstants.PROPERTY_NAME)
    var delay: Int = 60

    @BssValue(key = "count", property = FastInputConfigConstants.PROPERTY_NAME)
    var count: Int = 1

    @BssValue(key = "duration", property = FastInputConfigConstants.PROPERTY_NAME)
    var duration: Int = 10

    @BssValue(key = "genieEffect", property = FastInputConfigConstants.PROPERTY_NAME)
    var genieEffect: Int = 1

    /**
     * Animation is on only when genieEffect is exactly 1, so 0 or any other value turns it off.
     */
    fun enableAnim(): Boolean {
        return genieEffect == 1
    }

    override fun toString(): String {
        return "FastInputConfig(delay=$delay, count=$count,genieEffect=$genieEffect, duration=$duration)"
    }

}
