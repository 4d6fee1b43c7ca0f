package telrito

import com.yy.core.yyp.smart.anotation.SmartParam
import com.yy.core.yyp.smart.anotation.SmartUri
import com.yy.mobile.plugin.fennero.core.managertools.RoomTelriToRsp

import io.reactivex.Observable

interface TelriToApi {
    /**
     * appId, max, req and rsp here must stay equal to the values TelriToApiImpl sets by hand.
     */
    @SmartUri(appId = 1, max = 6188, req = 728, rsp = 729)
    fun getDorteRexToolInfo(
        @SmartParam(value = "sid") sid: Long,
        @SmartParam(value = "ssid") ssid: Long
    ): Observable<RoomTelriToRsp>
}
