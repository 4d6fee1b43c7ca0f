/*
 * Builds the call descriptor for DorteRexToolApi's request by hand and sends it through
 * SmartBridge. getDorteRexToolInfo sets the routing numbers, expects a response with timeout 15000
 * and retryCount 0, packs sid and ssid as named parameters, and casts the bridge's result.
 */
package app.telrito

import com.yy.core.yyp.smart.SmartBridge
import com.yy.core.yyp.smart.SmartCallParams
import com.yy.core.yyp.smart.SmartParam2
import com.yy.mobile.plugin.fennero.core.managertools.RoomTelriToRsp
import io.reactivex.Observable

class DorteRexToolApiImpl : DorteRexToolApi {
    override fun getDorteRexToolInfo(sid: Long, ssid: Long): Observable<RoomTelriToRsp> {
        // The appId, max, req and rsp values must match the @SmartUri on DorteRexToolApi.
        var smartCallParams = SmartCallParams()
        smartCallParams.appId = 1
        smartCallParams.max = 6188
        smartCallParams.req = 728
        smartCallParams.rsp = 729

        smartCallParams.expectResponse = true
        smartCallParams.timeout = 15000
        smartCallParams.retryCount = 0

        // Names and values are parallel arrays that must share indexes: index 0 is sid and index 1
        // is ssid. The names match the @SmartParam names on the interface.
        val smartParam2s = arrayOfNulls<SmartParam2>(2)
        val smartParam2sValue = arrayOfNulls<Any>(2)

        smartParam2s[0] = SmartParam2(0, "sid")
        smartParam2sValue[0] = sid
        smartParam2s[1] = SmartParam2(0, "ssid")
        smartParam2sValue[1] = ssid
        smartCallParams.paramValues = smartParam2sValue

        smartCallParams.params = smartParam2s
        smartCallParams.responseClass = RoomTelriToRsp::class.java
        // Unchecked cast; the element type depends on responseClass being RoomTelriToRsp.
        return SmartBridge.call(smartCallParams) as Observable<RoomTelriToRsp>
    }
}
