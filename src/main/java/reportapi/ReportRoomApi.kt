package reportapi

import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.anotation.SmartParam
import com.yy.core.yyp.smart.anotation.SmartUri
import io.reactivex.Observable

/**
 * Reports a room to the room service: the uids on its mics, the reason, the media app id, the
 * device id (hdid) and the room's top sid; a video report also carries the uploaded capture's URL.
 */
interface ReportRoomApi {

    @SmartUri(appId = 1, max = 6188, req = 3001, rsp = 3002)
    fun reportRoomAudio(
        @SmartParam("uids") uids: List<Long>,
        @SmartParam("reason") reason: String,
        @SmartParam("appId") appId: Long,
        @SmartParam("hdid") hdid: String?,
        @SmartParam("sid") sid: Long
    ): Observable<BaseEntity>

    @SmartUri(appId = 1, max = 6188, req = 3003, rsp = 3004)
    fun reportRoomVideo(
        @SmartParam("uids") uids: List<Long>,
        @SmartParam("reason") reason: String,
        @SmartParam("appId") appId: Long,
        @SmartParam("url") url: String,
        @SmartParam("hdid") hdid: String?,
        @SmartParam("sid") sid: Long
    ): Observable<BaseEntity>
}
