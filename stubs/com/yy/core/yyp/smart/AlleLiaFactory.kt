// Stand-in for the smart protocol library's AlleLiaFactory (com.yy.core.yyp.smart): subscribes an
// AlleLiaConfig through SmartServer.
package com.yy.core.yyp.smart

import kotlinx.coroutines.channels.ReceiveChannel

object AlleLiaFactory {
    /** A channel that receives what is broadcast to (type, serviceType). */
    @JvmStatic
    fun <T> create(config: AlleLiaConfig): ReceiveChannel<T>? = RequestSender.channel(
        SmartServer.Call(config.appId, config.type, config.serviceType, null, null, config.bodyType)
    )
}
