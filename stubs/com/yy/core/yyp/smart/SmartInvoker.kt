// Stand-in for the smart protocol library's SmartInvoker (com.yy.core.yyp.smart): RequestSender.send
// under another name.
package com.yy.core.yyp.smart

object SmartInvoker {
    @JvmStatic
    fun <T> send(request: SmartRequest): T = RequestSender.send(request)
}
