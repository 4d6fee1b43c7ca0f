package com.yy.mobile.plugin.fennero.ui.components.gift.effect.confession

import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.RequestParam
import com.yy.core.yyp.smart.RequestSender
import com.yy.core.yyp.smart.SmartRequest

class ConfessionEffectBroadcastImpl : ConfessionEffectBroadcast {
    // Registers the broadcast (max/min message ids) and returns the sender's String result
    override fun confessionEffectBro(smartObserverResult: BaseSubscriber<ConfessionEffectEntity>): String {
        // The unchecked cast throws if the sender returns null or a non-String.
        return RequestSender.send(SmartRequest().apply {
            // Keep these four values equal to the interface's @AlleLia annotation.
            max = 6288
            min = 2529
            appId = 1
            sync = false
            isBroadcast = true
            entityClass = ConfessionEffectEntity::class.java
            values = arrayOf(smartObserverResult)
            requestParams = arrayOfNulls<RequestParam>(1)
            resultClass = String::class.java
        }) as String
    }
}
