/*
 * Builds a new SmartRequest on every call and returns whatever RequestSender.send produces for it,
 * so no state is shared between calls. Each method copies appId, max and the req/rsp pair from the
 * matching annotation on PartyChannelSmartApi. The four request methods also set needAuth, a 15000
 * timeout, retryCount 0, the response class, and two parallel arrays of parameter descriptors and
 * values. The broadcast method instead marks the request as a broadcast, names the broadcast
 * payload class, and passes the subscriber through the value array, expecting a String back.
 */
package app.event

import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.RequestParam
import com.yy.core.yyp.smart.RequestSender
import com.yy.core.yyp.smart.SmartRequest
import com.yy.mobile.plugin.fennero.core.plugins.partyplugin.bean.PcSyriRelBroadcastBean
import com.yy.mobile.plugin.fennero.core.plugins.partyplugin.bean.PcSyriRelListRsp
import com.yy.mobile.plugin.fennero.core.plugins.partyplugin.bean.QueryRoomPartyBindInfo
import com.yy.mobile.plugin.fennero.core.plugins.partyplugin.bean.RoomPartyBindListEntity
import io.reactivex.Observable

class PartyChannelSmartApiImpl : PartyChannelSmartApi {
    override fun queryBindSubChannelList(): Observable<RoomPartyBindListEntity?> {
        val smartRequest = SmartRequest()
        smartRequest.appId = 1
        smartRequest.max = 6188
        smartRequest.req = 642
        smartRequest.rsp = 643
        smartRequest.needAuth = true
        // A retryCount of 0 together with this timeout is used by all four request methods. A
        // change meant for every call must be made in each one.
        smartRequest.timeout = 15000
        smartRequest.retryCount = 0
        // This call takes no arguments, so both parallel arrays are empty, but they are still
        // assigned to the request.
        val requestParams = arrayOfNulls<RequestParam>(0)
        val paramValues = arrayOfNulls<Any>(0)
        smartRequest.params = requestParams
        smartRequest.paramValues = paramValues
        smartRequest.responseClass = RoomPartyBindListEntity::class.java
        return RequestSender.send(smartRequest)
    }

    override fun bindOrUnbindSubChannel(
        binding: Int,
        topSid: Long,
        subSid: Long
    ): Observable<BaseEntity?> {
        val smartRequest = SmartRequest()
        smartRequest.appId = 1
        smartRequest.max = 6188
        smartRequest.req = 644
        smartRequest.rsp = 645
        smartRequest.needAuth = true
        smartRequest.timeout = 15000
        smartRequest.retryCount = 0
        // The params and paramValues arrays are parallel: entry i of requestParams names the value
        // at index i of paramValues. Both must have the same length and follow the interface's
        // SmartParam order (binding, topSid, subSid).
        val requestParams = arrayOfNulls<RequestParam>(3)
        val paramValues = arrayOfNulls<Any>(3)
        requestParams[0] = RequestParam(0, "binding")
        paramValues[0] = binding
        requestParams[1] = RequestParam(0, "topSid")
        paramValues[1] = topSid
        requestParams[2] = RequestParam(0, "subSid")
        paramValues[2] = subSid
        smartRequest.params = requestParams
        smartRequest.paramValues = paramValues
        // The reply is parsed only as BaseEntity, with no extra payload type for this call.
        smartRequest.responseClass = BaseEntity::class.java
        return RequestSender.send(smartRequest)
    }

    override fun queryPwPluginPartyBindingInfo(): Observable<QueryRoomPartyBindInfo?> {
        val smartRequest = SmartRequest()
        smartRequest.appId = 1
        smartRequest.max = 6188
        smartRequest.req = 756
        smartRequest.rsp = 757
        smartRequest.needAuth = true
        smartRequest.timeout = 15000
        smartRequest.retryCount = 0
        val requestParams = arrayOfNulls<RequestParam>(0)
        val paramValues = arrayOfNulls<Any>(0)
        smartRequest.params = requestParams
        smartRequest.paramValues = paramValues
        smartRequest.responseClass = QueryRoomPartyBindInfo::class.java
        return RequestSender.send(smartRequest)
    }

    override fun reqPcSyriRelList(): Observable<PcSyriRelListRsp?> {
        val smartRequest = SmartRequest()
        smartRequest.appId = 1
        smartRequest.max = 6188
        smartRequest.req = 663
        smartRequest.rsp = 664
        smartRequest.needAuth = true
        smartRequest.timeout = 15000
        smartRequest.retryCount = 0
        val requestParams = arrayOfNulls<RequestParam>(0)
        val paramValues = arrayOfNulls<Any>(0)
        smartRequest.params = requestParams
        smartRequest.paramValues = paramValues
        smartRequest.responseClass = PcSyriRelListRsp::class.java
        return RequestSender.send(smartRequest)
    }

    override fun roomPcSyriRelListBroadcast(result: BaseSubscriber<PcSyriRelBroadcastBean?>): String {
        val smartRequest = SmartRequest()
        smartRequest.max = 6188
        smartRequest.rsp = 662
        smartRequest.appId = 1
        smartRequest.needAuth = true
        smartRequest.isBroadcast = true
        smartRequest.broadcastClass = PcSyriRelBroadcastBean::class.java
        // The single value slot carries the subscriber itself, while its RequestParam slot stays
        // null. The String returned comes from RequestSender.send because responseClass is String.
        val requestParams = arrayOfNulls<RequestParam>(1)
        val paramValues = arrayOfNulls<Any>(1)
        paramValues[0] = result
        smartRequest.params = requestParams
        smartRequest.paramValues = paramValues
        smartRequest.responseClass = String::class.java
        return RequestSender.send(smartRequest)
    }
}
