/*
 * Builds and sends each FindPlayProtocol call by hand. Every method fills a fresh SmartRequest
 * with appId 1, max 6188 and the ids from the matching annotation, puts parameter descriptors and
 * argument values into two parallel arrays, and passes the request to RequestSender.send. The
 * broadcast registrations mark the request as a broadcast, pass the subscriber as the only value
 * and return send's result as a String. The request methods set a req/rsp pair, a 15-second
 * timeout with no retries and a response class, then cast send's result to the declared Observable
 * type.
 */
package com.yy.mobile.plugin.fennero.core.plugins.gameplugin

import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.RequestParam
import com.yy.core.yyp.smart.RequestSender
import com.yy.core.yyp.smart.SmartRequest
import com.yy.mobile.plugin.fennero.core.baseroom.bean.AppGameInfoListBean
import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.bean.FindPlayStatusAndAuditBean as FindPlayAuditBean
import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.bean.FindPlayStatusAndAuditBean
import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.bean.RoomFindPlayStatus

import io.reactivex.Observable

class FindPlayProtocolImpl : FindPlayProtocol {
    /**
     * Sets rsp 286, the min from the annotation, and no req. dataClass names FindPlayAuditBean,
     * the type the subscriber is declared to receive, while responseClass String matches this
     * method's return type.
     */
    override fun findPlayAuditChangeBroadcast(result: BaseSubscriber<FindPlayAuditBean>): String {
        val request: SmartRequest = SmartRequest()
        request.max = 6188
        request.rsp = 286
        request.appId = 1
        request.needsReply = true
        request.isBroadcast = true
        request.dataClass = FindPlayAuditBean::class.java
        // The single params slot is left null because the subscriber has no SmartParam key, so
        // values[0] carries it with no name.
        val requestParams: Array<RequestParam?> = arrayOfNulls<RequestParam>(1)
        val requestValues: Array<kotlin.Any?> = arrayOfNulls<Any>(1)
        requestValues[0] = result
        request.values = requestValues
        request.params = requestParams
        request.responseClass = String::class.java
        return RequestSender.send(request) as String
    }

    /**
     * Has the same shape as findPlayAuditChangeBroadcast and differs only in rsp 710.
     * FindPlayAuditBean is just an import alias for FindPlayStatusAndAuditBean, so both broadcasts
     * deliver the same class.
     */
    override fun findPlayStatusAuditChangeBroadcast(result: BaseSubscriber<FindPlayStatusAndAuditBean>): String {
        val request: SmartRequest = SmartRequest()
        request.max = 6188
        request.rsp = 710
        request.appId = 1
        request.needsReply = true
        request.isBroadcast = true
        request.dataClass = FindPlayStatusAndAuditBean::class.java
        val requestParams: Array<RequestParam?> = arrayOfNulls<RequestParam>(1)
        val requestValues: Array<kotlin.Any?> = arrayOfNulls<Any>(1)
        requestValues[0] = result
        request.values = requestValues
        request.params = requestParams
        request.responseClass = String::class.java
        return RequestSender.send(request) as String
    }

    override fun reqFindPlay(
        uid: Long,
        gameId: Int,
        sloganDesc: String,
        tagIds: List<Int>,
        modeIds: List<Int>,
        levelIds: List<Int>
    ): Observable<BaseEntity> {
        val request: SmartRequest = SmartRequest()
        request.appId = 1
        request.max = 6188
        request.req = 269
        request.rsp = 270
        request.needsReply = true
        // Waits up to 15000 ms, that is 15 seconds, and retryCount 0 means a single attempt. The
        // other request methods use the same values.
        request.timeoutMillis = 15000
        request.retryCount = 0
        // Each params[i] must describe values[i]; for example, index 0 pairs the key topSid with
        // uid. Reordering one array without the other would send values under the wrong keys. Both
        // arrays have length 6, one slot per argument.
        val requestParams: Array<RequestParam?> = arrayOfNulls<RequestParam>(6)
        val requestValues: Array<kotlin.Any?> = arrayOfNulls<Any>(6)
        requestParams[0] = RequestParam(0, "topSid")
        requestValues[0] = uid
        requestParams[1] = RequestParam(0, "gameId")
        requestValues[1] = gameId
        requestParams[2] = RequestParam(0, "sloganDesc")
        requestValues[2] = sloganDesc
        requestParams[3] = RequestParam(0, "tagIds")
        requestValues[3] = tagIds
        requestParams[4] = RequestParam(0, "modeIds")
        requestValues[4] = modeIds
        requestParams[5] = RequestParam(0, "levelIds")
        requestValues[5] = levelIds
        request.values = requestValues
        request.params = requestParams
        // responseClass is set to the same type that the result of send is cast to below, so the
        // two must be changed together.
        request.responseClass = BaseEntity::class.java
        return RequestSender.send(request) as Observable<BaseEntity>
    }

    /**
     * Sends topSid as the only argument, using req 273 and rsp 274 from the annotation.
     */
    override fun queryFindPlayStatus(topSid: Long): Observable<RoomFindPlayStatus> {
        val request: SmartRequest = SmartRequest()
        request.appId = 1
        request.max = 6188
        request.req = 273
        request.rsp = 274
        request.needsReply = true
        request.timeoutMillis = 15000
        request.retryCount = 0
        val requestParams: Array<RequestParam?> = arrayOfNulls<RequestParam>(1)
        val requestValues: Array<kotlin.Any?> = arrayOfNulls<Any>(1)
        requestParams[0] = RequestParam(0, "topSid")
        requestValues[0] = topSid
        request.values = requestValues
        request.params = requestParams
        request.responseClass = RoomFindPlayStatus::class.java
        return RequestSender.send(request) as Observable<RoomFindPlayStatus>
    }

    /**
     * Has the same one-argument shape as queryFindPlayStatus, with req 271, rsp 272 and a
     * BaseEntity reply.
     */
    override fun closeFindPlay(topSid: Long): Observable<BaseEntity> {
        val request: SmartRequest = SmartRequest()
        request.appId = 1
        request.max = 6188
        request.req = 271
        request.rsp = 272
        request.needsReply = true
        request.timeoutMillis = 15000
        request.retryCount = 0
        val requestParams: Array<RequestParam?> = arrayOfNulls<RequestParam>(1)
        val requestValues: Array<kotlin.Any?> = arrayOfNulls<Any>(1)
        requestParams[0] = RequestParam(0, "topSid")
        requestValues[0] = topSid
        request.values = requestValues
        request.params = requestParams
        request.responseClass = BaseEntity::class.java
        return RequestSender.send(request) as Observable<BaseEntity>
    }

    /**
     * Unlike the other requests, this one sends its argument under the key uid rather than topSid.
     */
    override fun queryAppGameList(uid: Long): Observable<AppGameInfoListBean> {
        val request: SmartRequest = SmartRequest()
        request.appId = 1
        request.max = 6188
        request.req = 694
        request.rsp = 695
        request.needsReply = true
        request.timeoutMillis = 15000
        request.retryCount = 0
        val requestParams: Array<RequestParam?> = arrayOfNulls<RequestParam>(1)
        val requestValues: Array<kotlin.Any?> = arrayOfNulls<Any>(1)
        requestParams[0] = RequestParam(0, "uid")
        requestValues[0] = uid
        request.values = requestValues
        request.params = requestParams
        request.responseClass = AppGameInfoListBean::class.java
        return RequestSender.send(request) as Observable<AppGameInfoListBean>
    }
}
