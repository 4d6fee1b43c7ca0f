/*
 * Queries a channel's history by sending a SmartRequest with sid, ssid, page and timestamp through
 * RequestSender, and returns the parsed HistoryResp or null.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.net.history

import com.yy.core.yyp.smart.RequestParam
import com.yy.core.yyp.smart.RequestSender
import com.yy.core.yyp.smart.SmartRequest

class HistoryApiImpl : HistoryApi {
    override suspend fun questHistory(
        sid: Long, ssid: Long, page: Int, timestamp: Long
    ): HistoryResp? {
        val request = SmartRequest()
        request.uriType = 1
        request.serviceType = 6288
        request.requestUri = 2580
        request.responseUri = 2581
        request.checkNetwork = true
        // Waits up to 15 seconds and makes no retries.
        request.timeoutMs = 15000
        request.retryCount = 0
        request.paramKeys = arrayOfNulls(5)
        request.paramValues = arrayOfNulls(5)
        // Each key array slot pairs by index with the same value array slot.
        request.paramKeys[0] = RequestParam(0, "sid")
        request.paramValues[0] = sid
        request.paramKeys[1] = RequestParam(0, "ssid")
        request.paramValues[1] = ssid
        request.paramKeys[2] = RequestParam(0, "page")
        request.paramValues[2] = page
        request.paramKeys[3] = RequestParam(0, "timestamp")
        request.paramValues[3] = timestamp

        // The response is parsed into this class.
        request.responseClass = HistoryResp::class.java
        return RequestSender.send(request)
    }
}
