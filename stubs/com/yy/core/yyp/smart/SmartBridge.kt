// Stand-in for the smart protocol library's SmartBridge (com.yy.core.yyp.smart): sends
// SmartCallParams through SmartServer, like RequestSender does a SmartRequest.
package com.yy.core.yyp.smart

object SmartBridge {
    /** An Observable of the response, or the id of a broadcast subscription. */
    @JvmStatic
    fun call(params: SmartCallParams): Any = RequestSender.dispatch(SmartServer.of(params))

    @JvmStatic
    fun execute(params: SmartCallParams): Any = call(params)

    @JvmStatic
    fun invoke(params: SmartCallParams): Any = call(params)

    suspend fun callSuspend(params: SmartCallParams): Any? = RequestSender.answer(SmartServer.of(params))
}
