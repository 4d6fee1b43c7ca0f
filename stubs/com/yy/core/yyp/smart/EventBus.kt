// Stand-in for the smart protocol library's EventBus (com.yy.core.yyp.smart): sends a SmartRequest
// through SmartServer; send answers at once, observe as an Observable.
package com.yy.core.yyp.smart

object EventBus {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> send(request: SmartRequest): T = RequestSender.answer(SmartServer.of(request)) as T

    @JvmStatic
    fun <T> observe(request: SmartRequest): T = RequestSender.send(request)
}
