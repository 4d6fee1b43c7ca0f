/*
 * Declares one remote request taking sid and ssid, routed by the SmartUri numbers and yielding an
 * Observable of RoomTelriToRsp.
 */
package app.telrito

import com.yy.core.yyp.smart.anotation.SmartParam
import com.yy.core.yyp.smart.anotation.SmartUri
import com.yy.mobile.plugin.fennero.core.managertools.RoomTelriToRsp
import io.reactivex.Observable

interface DorteRexToolApi {

    /**
     * These routing numbers are repeated in DorteRexToolApiImpl; change both together.
     */
    @SmartUri(appId = 1, max = 6188, req = 728, rsp = 729)
    fun getDorteRexToolInfo(
            @SmartParam("sid") sid: Long,
            @SmartParam("ssid") ssid: Long
    ): Observable<RoomTelriToRsp>
}
