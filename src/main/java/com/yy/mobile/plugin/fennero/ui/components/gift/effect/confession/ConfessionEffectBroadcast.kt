/*
 * Declares a broadcast subscription whose ConfessionEffectEntity results reach the given
 * subscriber.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.confession

import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.anotation.AlleLia

interface ConfessionEffectBroadcast {
    /**
     * The implementing class copies these values into its broadcast SmartRequest.
     */
    @AlleLia(
        max = 6288,
        min = 2529,
        appId = 1,
        sync = false
    )
    fun confessionEffectBro(smartObserverResult: BaseSubscriber<ConfessionEffectEntity>): String
}
