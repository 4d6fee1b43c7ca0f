/*
 * Implements TelriToApi by hand. It fills a SmartRequest with the same app id, max, req and rsp
 * values the interface annotation declares, attaches sid and ssid as positional parameters, and
 * sends it through RequestSender.
 */
package telrito

import com.yy.core.yyp.smart.RequestParam
import com.yy.core.yyp.smart.RequestSender
import com.yy.core.yyp.smart.SmartRequest
import com.yy.mobile.plugin.fennero.core.managertools.RoomTelriToRsp

import io.reactivex.Observable

class TelriToApiImpl : TelriToApi {
    companion object {
        /**
         * 0x182C equals 6188, which is the max value in the interface annotation.
         */
        private const val SP_MAX_MAP: Int = 0x182C
        private const val POWERTOOLS_APP_ID: Int = 1
        private const val REQ_RESULT_TIMEOUT = 15000
    }

    override fun getDorteRexToolInfo(
        sid: Long,
        ssid: Long
    ): Observable<RoomTelriToRsp> {
        val request = SmartRequest()
        request.appId = POWERTOOLS_APP_ID
        request.max = SP_MAX_MAP
        request.req = 728
        request.rsp = 729
        request.needAck = true
        request.timeoutMs = REQ_RESULT_TIMEOUT
        request.retryCount = 0
        request.params = arrayOf(
            RequestParam(0, "sid"),
            RequestParam(0, "ssid")
        )
        // Values must stay in the same order as params, with sid first and ssid second.
        request.paramValues = arrayOf<Any>(
            sid,
            ssid
        )
        request.responseClass = RoomTelriToRsp::class.java
        // The cast relies on responseClass being set to RoomTelriToRsp above.
        return RequestSender.send(request) as Observable<RoomTelriToRsp>
    }

}
