// Stand-in for the smart protocol library's SmartBridge (com.yy.core.yyp.smart): sends
// SmartCallParams through SmartServer, like RequestSender does a SmartRequest.
package com.yy.core.yyp.smart

import kotlinx.coroutines.channels.ReceiveChannel

object SmartBridge {
    /** An Observable of the response, or the id of a broadcast subscription. */
    @JvmStatic
    fun call(params: SmartCallParams): Any = RequestSender.dispatch(SmartServer.of(params))

    @JvmStatic
    fun execute(params: SmartCallParams): Any = call(params)

    @JvmStatic
    fun invoke(params: SmartCallParams): Any = call(params)

    /** A channel that receives what is broadcast to (max, min). */
    @JvmStatic
    fun <T> register(params: SmartCallParams): ReceiveChannel<T>? = RequestSender.channel(SmartServer.of(params, true))

    suspend fun callSuspend(params: SmartCallParams): Any? = RequestSender.answerLater(SmartServer.of(params))
}
