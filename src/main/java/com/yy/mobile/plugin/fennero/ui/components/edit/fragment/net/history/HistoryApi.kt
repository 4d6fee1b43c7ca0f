/*
 * Declares one suspend request that takes sid, ssid, page and timestamp and returns a nullable
 * HistoryResp for that page.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.net.history

import com.yy.core.yyp.smart.anotation.SmartParam
import com.yy.core.yyp.smart.anotation.SmartUri2

internal interface HistoryApi {
    @SmartUri2(appId = 1, max = 6288, req = 2580, rsp = 2581)
    suspend fun questHistory(
        @SmartParam("sid") sid: Long,
        @SmartParam("ssid") ssid: Long,
        @SmartParam("page") page: Int,
        @SmartParam("timestamp") timestamp: Long
    ): HistoryResp?
}
