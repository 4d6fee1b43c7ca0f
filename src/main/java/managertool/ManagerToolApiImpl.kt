/*
 * Implements ManagerToolApi by building one SmartRequest per call and returning whatever
 * RequestSender.sendRequest yields. Each method sets the same appId, max, timeout and a retry
 * count of zero. It also sets the sub/resp pair from its own @SmartUri2 annotation. Then it fills
 * parallel params and values arrays, where params at index i names the value at index i. The
 * methods differ only in those two numbers, the parameter set and responseClass.
 */
package managertool

import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.RequestParam
import com.yy.core.yyp.smart.RequestSender
import com.yy.core.yyp.smart.SmartRequest
import com.yy.dreamer.managertool.bean.MemberActiveRsp
import com.yy.mobile.plugin.fennero.core.managertools.RoomTelriToRsp as TelriToRsp

class ManagerToolApiImpl : ManagerToolApi {
    /**
     * Overrides take the interface defaults, so calling getMemberActiveList(sid, ssid) sends
     * page=1 and size=20.
     */
    override suspend fun getMemberActiveList(
        sid: Long?,
        ssid: Long?,
        page: Int,
        size: Int
    ): MemberActiveRsp? {
        val request = SmartRequest()
        request.appId = 1
        request.max = 6188
        // 726/727 mirror the req/rsp on getMemberActiveList's @SmartUri2; keep the two in step
        // when changing either.
        request.sub = 726
        request.resp = 727
        request.require = true
        request.timeout = 15000
        // No retries are requested here or in any other method of this class.
        request.retryCount = 0
        val params = arrayOfNulls<RequestParam>(5)
        val values = arrayOfNulls<Any>(5)
        // The first RequestParam argument is 0 for every entry and the string is the key matching
        // the interface's @SmartParam name; sid and ssid may be null and are stored as-is.
        params[0] = RequestParam(0, "sid")
        values[0] = sid
        params[1] = RequestParam(0, "ssid")
        values[1] = ssid
        params[2] = RequestParam(0, "page")
        values[2] = page
        params[3] = RequestParam(0, "size")
        values[3] = size
        request.paramValues = values
        request.params = params
        // Kept equal to the method's declared return type so the sender builds a MemberActiveRsp.
        request.responseClass = MemberActiveRsp::class.java
        return RequestSender.sendRequest(request)
    }

    override suspend fun getDorteRexToolInfo(sid: Long?, ssid: Long?): TelriToRsp? {
        val request = SmartRequest()
        request.appId = 1
        request.max = 6188
        // 728/729 match getDorteRexToolInfo's annotation; the reply type is the aliased
        // RoomTelriToRsp.
        request.sub = 728
        request.resp = 729
        request.require = true
        request.timeout = 15000
        request.retryCount = 0
        val params = arrayOfNulls<RequestParam>(3)
        val values = arrayOfNulls<Any>(3)
        params[0] = RequestParam(0, "sid")
        values[0] = sid
        params[1] = RequestParam(0, "ssid")
        values[1] = ssid
        request.paramValues = values
        request.params = params
        request.responseClass = TelriToRsp::class.java
        return RequestSender.sendRequest(request)
    }

    override suspend fun pcKicOutAnonymousUser(sid: Long?, ssid: Long?): BaseEntity? {
        val request = SmartRequest()
        request.appId = 1
        request.max = 6188
        // 718/719 pair for pcKicOutAnonymousUser; the reply is read as BaseEntity.
        request.sub = 718
        request.resp = 719
        request.require = true
        request.timeout = 15000
        request.retryCount = 0
        val params = arrayOfNulls<RequestParam>(3)
        val values = arrayOfNulls<Any>(3)
        params[0] = RequestParam(0, "sid")
        values[0] = sid
        params[1] = RequestParam(0, "ssid")
        values[1] = ssid
        request.paramValues = values
        request.params = params
        request.responseClass = BaseEntity::class.java
        return RequestSender.sendRequest(request)
    }

    override suspend fun pcKicOutDangerUser(sid: Long?, ssid: Long?): BaseEntity? {
        val request = SmartRequest()
        request.appId = 1
        request.max = 6188
        // 720/721 pair; otherwise identical to pcKicOutAnonymousUser.
        request.sub = 720
        request.resp = 721
        request.require = true
        request.timeout = 15000
        request.retryCount = 0
        val params = arrayOfNulls<RequestParam>(3)
        val values = arrayOfNulls<Any>(3)
        params[0] = RequestParam(0, "sid")
        values[0] = sid
        params[1] = RequestParam(0, "ssid")
        values[1] = ssid
        request.paramValues = values
        request.params = params
        request.responseClass = BaseEntity::class.java
        return RequestSender.sendRequest(request)
    }
}
