/*
 * Builds and hands off room-service calls. Every method fills a fresh SmartRequest with a service
 * id, codes and flags, plus two parallel arrays: params describes each slot and arguments holds
 * the values. The request is then passed to RequestSender. Request methods set a requestCode whose
 * responseCode is always one higher. They return either an Observable of the chosen responseClass
 * or, for the two suspend methods, the decoded object itself. Broadcast methods set only a
 * responseCode, mark the request raw, put a BaseSubscriber in the single argument slot, name the
 * payload type in itemClass, and return a String.
 */
package app.channel.room

import com.yy.core.room.protocol.BaseEntity
import com.yy.core.user.bean.DecorationInfo
import com.yy.core.yyp.smart.RequestParam
import com.yy.core.yyp.smart.RequestSender
import com.yy.core.yyp.smart.SmartRequest
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.mobile.plugin.fennero.core.baseroom.bean.BroadcastPermissionEntity
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ChannelActiveLevelRsp
import com.yy.mobile.plugin.fennero.core.baseroom.bean.GalraTraEditDataResponse
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ChatCustomMessageInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.FastInputConfigInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.FilterPublicChatAppIdInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.LowLevelLiveInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryChannelInfoResult
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryChannelOnlineUserInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomCollectStatusInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomDetailResult
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomTagTreeInfoResult
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomTypeInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryTemplateIdInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomHeartBeatInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomPopularityInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomPunishInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomUserAudioEnableInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.SkillCardShareBean
import com.yy.mobile.plugin.fennero.core.baseroom.bean.StreamOfflineNoticeBean
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewChannelMsgBroadcastRsp
import io.reactivex.Observable

/**
 * 房间服
 */
class RoomChannelApiImpl : GalraTraApi {
    /**
     * Takes the same topSid/subSid pair as collectRoom and is built identically to it; only the
     * code pair 166/167 against 160/161 sets the two apart, so the codes alone decide which
     * operation is sent.
     */
    override fun cancelCollectRoom(topSid: Long, subSid: Long): Observable<BaseEntity> {
        // A new SmartRequest is created on each call, so no request fields carry over between
        // calls made through this class.
        val request = SmartRequest()
        request.type = 1
        request.serviceId = 6188
        // responseCode is requestCode + 1 here, as in every request method of this class; change
        // the two together.
        request.requestCode = 166
        request.responseCode = 167
        request.isNeedAuth = true
        request.timeout = 15000
        request.retryCount = 0
        // params and arguments are parallel arrays: slot i of params describes the value in slot i
        // of arguments. So cancelCollectRoom(100, 200) carries topSid→100 and subSid→200. Both
        // arrays need the same length and order.
        val `val` = arrayOfNulls<RequestParam>(2)
        `val`[0] = RequestParam(0, "topSid")
        `val`[1] = RequestParam(0, "subSid")
        val argument = arrayOfNulls<Any>(2)
        argument[0] = topSid
        argument[1] = subSid
        request.arguments = argument
        request.params = `val`
        request.responseClass = BaseEntity::class.java
        // The cast checks only that send returned an Observable; the element type is erased at
        // runtime, so a mismatch with responseClass would surface only when an item is consumed.
        return RequestSender.send(request) as Observable<BaseEntity>
    }

    /**
     * Same two-id layout as cancelCollectRoom and queryRoomCollectStatus; the 160/161 code pair is
     * what makes this request distinct.
     */
    override fun collectRoom(topSid: Long, subSid: Long): Observable<BaseEntity> {
        val request = SmartRequest()
        request.type = 1
        request.serviceId = 6188
        request.requestCode = 160
        request.responseCode = 161
        request.isNeedAuth = true
        request.timeout = 15000
        request.retryCount = 0
        val `val` = arrayOfNulls<RequestParam>(2)
        `val`[0] = RequestParam(0, "topSid")
        `val`[1] = RequestParam(0, "subSid")
        val argument = arrayOfNulls<Any>(2)
        argument[0] = topSid
        argument[1] = subSid
        request.arguments = argument
        request.params = `val`
        request.responseClass = BaseEntity::class.java
        return RequestSender.send(request) as Observable<BaseEntity>
    }

    /**
     * The json string is passed through untouched as the whole payload; nothing here builds or
     * checks its content, so its format is the caller's responsibility.
     */
    override fun gameRoomHeartBeat(json: String): Observable<RoomHeartBeatInfo> {
        val request = SmartRequest()
        request.type = 1
        request.serviceId = 6188
        request.requestCode = 205
        request.responseCode = 206
        request.isNeedAuth = true
        request.timeout = 15000
        request.retryCount = 0
        val `val` = arrayOfNulls<RequestParam>(1)
        // The single-string methods (this one, modifyChannelData and queryRoomPopularity) all
        // describe their payload with the same kind-2 param, unlike the kind-0 named params of the
        // field-based methods.
        `val`[0] = RequestParam(2, "")
        val argument = arrayOfNulls<Any>(1)
        argument[0] = json
        request.arguments = argument
        request.params = `val`
        request.responseClass = RoomHeartBeatInfo::class.java
        return RequestSender.send(request) as Observable<RoomHeartBeatInfo>
    }

    /**
     * Takes no input, but both arrays are still allocated with length zero rather than left unset,
     * so the request carries non-null, empty params and arguments.
     */
    override fun getFilterPublicChatAppIds(): Observable<FilterPublicChatAppIdInfo> {
        val request = SmartRequest()
        request.type = 1
        request.serviceId = 6188
        request.requestCode = 1052
        request.responseCode = 1053
        request.isNeedAuth = true
        request.timeout = 15000
        request.retryCount = 0
        // Zero-length arrays keep params and arguments in step: both are empty, so no slot is
        // unmatched.
        val `val` = arrayOfNulls<RequestParam>(0)
        val argument = arrayOfNulls<Any>(0)
        request.arguments = argument
        request.params = `val`
        request.responseClass = FilterPublicChatAppIdInfo::class.java
        return RequestSender.send(request) as Observable<FilterPublicChatAppIdInfo>
    }

    /**
     * Sends param as its only argument, unchanged; any structure inside the string is built by the
     * caller, and the reply is decoded only as a BaseEntity.
     */
    override fun modifyChannelData(param: String): Observable<BaseEntity> {
        val request = SmartRequest()
        request.type = 1
        request.serviceId = 6188
        request.requestCode = 196
        request.responseCode = 197
        request.isNeedAuth = true
        request.timeout = 15000
        request.retryCount = 0
        val `val` = arrayOfNulls<RequestParam>(1)
        `val`[0] = RequestParam(2, "")
        val argument = arrayOfNulls<Any>(1)
        argument[0] = param
        request.arguments = argument
        request.params = `val`
        request.responseClass = BaseEntity::class.java
        return RequestSender.send(request) as Observable<BaseEntity>
    }

    /**
     * Four values go out in a fixed order: the two Long ids, then name, then gameId. gameId is an
     * Int and is boxed as an Integer, not widened to Long like the ids.
     */
    override fun modifyRoomDetailInfo(topSid: Long, subSid: Long, name: String, gameId: Int): Observable<BaseEntity> {
        val request = SmartRequest()
        request.type = 1
        request.serviceId = 6188
        request.requestCode = 172
        request.responseCode = 173
        request.isNeedAuth = true
        request.timeout = 15000
        request.retryCount = 0
        val `val` = arrayOfNulls<RequestParam>(4)
        `val`[0] = RequestParam(0, "topSid")
        `val`[1] = RequestParam(0, "subSid")
        `val`[2] = RequestParam(0, "name")
        // Adding a field means growing both arrays to the same new size and keeping each params
        // index matched to the same arguments index.
        `val`[3] = RequestParam(0, "gameId")
        val argument = arrayOfNulls<Any>(4)
        argument[0] = topSid
        argument[1] = subSid
        argument[2] = name
        argument[3] = gameId
        request.arguments = argument
        request.params = `val`
        request.responseClass = BaseEntity::class.java
        return RequestSender.send(request) as Observable<BaseEntity>
    }

    /**
     * Parameterless query with authentication required; the request is told apart from the others
     * only by its 515/516 codes on service 6188.
     */
    override fun queryBroadcastPermission(): Observable<BroadcastPermissionEntity> {
        val request = SmartRequest()
        request.type = 1
        request.serviceId = 6188
        request.requestCode = 515
        request.responseCode = 516
        request.isNeedAuth = true
        request.timeout = 15000
        request.retryCount = 0
        val `val` = arrayOfNulls<RequestParam>(0)
        val argument = arrayOfNulls<Any>(0)
        request.arguments = argument
        request.params = `val`
        request.responseClass = BroadcastPermissionEntity::class.java
        return RequestSender.send(request) as Observable<BroadcastPermissionEntity>
    }

    /**
     * Same two-id argument layout as queryGalraTraType and queryChannelTemplateId; only the codes
     * 198/199 and the decode class GalraTraEditDataResponse differ.
     */
    override fun queryChannelEditData(topSid: Long, subSid: Long): Observable<GalraTraEditDataResponse> {
        val request = SmartRequest()
        request.type = 1
        request.serviceId = 6188
        request.requestCode = 198
        request.responseCode = 199
        request.isNeedAuth = true
        request.timeout = 15000
        request.retryCount = 0
        val `val` = arrayOfNulls<RequestParam>(2)
        `val`[0] = RequestParam(0, "topSid")
        `val`[1] = RequestParam(0, "subSid")
        val argument = arrayOfNulls<Any>(2)
        argument[0] = topSid
        argument[1] = subSid
        request.arguments = argument
        request.params = `val`
        request.responseClass = GalraTraEditDataResponse::class.java
        return RequestSender.send(request) as Observable<GalraTraEditDataResponse>
    }

    /**
     * Another two-id query; codes 267/268 and QueryRoomTypeInfo are its only differences from the
     * neighbouring two-id methods.
     */
    override fun queryGalraTraType(topSid: Long, subSid: Long): Observable<QueryRoomTypeInfo> {
        val request = SmartRequest()
        request.type = 1
        request.serviceId = 6188
        request.requestCode = 267
        request.responseCode = 268
        request.isNeedAuth = true
        request.timeout = 15000
        request.retryCount = 0
        val `val` = arrayOfNulls<RequestParam>(2)
        `val`[0] = RequestParam(0, "topSid")
        `val`[1] = RequestParam(0, "subSid")
        val argument = arrayOfNulls<Any>(2)
        argument[0] = topSid
        argument[1] = subSid
        request.arguments = argument
        request.params = `val`
        request.responseClass = QueryRoomTypeInfo::class.java
        return RequestSender.send(request) as Observable<QueryRoomTypeInfo>
    }

    /**
     * Two-id query decoded into QueryTemplateIdInfo from the 177 response.
     */
    override fun queryChannelTemplateId(topSid: Long, subSid: Long): Observable<QueryTemplateIdInfo> {
        val request = SmartRequest()
        request.type = 1
        request.serviceId = 6188
        request.requestCode = 176
        request.responseCode = 177
        request.isNeedAuth = true
        request.timeout = 15000
        request.retryCount = 0
        val `val` = arrayOfNulls<RequestParam>(2)
        `val`[0] = RequestParam(0, "topSid")
        `val`[1] = RequestParam(0, "subSid")
        val argument = arrayOfNulls<Any>(2)
        argument[0] = topSid
        argument[1] = subSid
        request.arguments = argument
        request.params = `val`
        request.responseClass = QueryTemplateIdInfo::class.java
        return RequestSender.send(request) as Observable<QueryTemplateIdInfo>
    }

    /**
     * Like getFilterPublicChatAppIds, it sends empty arrays; only the codes 590/591 and the decode
     * class differ.
     */
    override fun queryFastInputConfig(): Observable<FastInputConfigInfo> {
        val request = SmartRequest()
        request.type = 1
        request.serviceId = 6188
        request.requestCode = 590
        request.responseCode = 591
        request.isNeedAuth = true
        request.timeout = 15000
        request.retryCount = 0
        val `val` = arrayOfNulls<RequestParam>(0)
        val argument = arrayOfNulls<Any>(0)
        request.arguments = argument
        request.params = `val`
        request.responseClass = FastInputConfigInfo::class.java
        return RequestSender.send(request) as Observable<FastInputConfigInfo>
    }

    /**
     * Takes the same topSid/subSid pair as collectRoom and cancelCollectRoom, with its own code
     * pair 179/180.
     */
    override fun queryRoomCollectStatus(topSid: Long, subSid: Long): Observable<QueryRoomCollectStatusInfo> {
        val request = SmartRequest()
        request.type = 1
        request.serviceId = 6188
        request.requestCode = 179
        request.responseCode = 180
        request.isNeedAuth = true
        request.timeout = 15000
        request.retryCount = 0
        val `val` = arrayOfNulls<RequestParam>(2)
        `val`[0] = RequestParam(0, "topSid")
        `val`[1] = RequestParam(0, "subSid")
        val argument = arrayOfNulls<Any>(2)
        argument[0] = topSid
        argument[1] = subSid
        request.arguments = argument
        request.params = `val`
        request.responseClass = QueryRoomCollectStatusInfo::class.java
        return RequestSender.send(request) as Observable<QueryRoomCollectStatusInfo>
    }

    /**
     * QueryRoomDetailResult is also the item type of roomDetailInfoChangeBroadcast, so polled and
     * pushed room details arrive as the same class.
     */
    override fun queryRoomDetailInfoV2(topSid: Long, subSid: Long): Observable<QueryRoomDetailResult> {
        val request = SmartRequest()
        request.type = 1
        request.serviceId = 6188
        request.requestCode = 745
        request.responseCode = 746
        request.isNeedAuth = true
        request.timeout = 15000
        request.retryCount = 0
        val `val` = arrayOfNulls<RequestParam>(2)
        `val`[0] = RequestParam(0, "topSid")
        `val`[1] = RequestParam(0, "subSid")
        val argument = arrayOfNulls<Any>(2)
        argument[0] = topSid
        argument[1] = subSid
        request.arguments = argument
        request.params = `val`
        request.responseClass = QueryRoomDetailResult::class.java
        return RequestSender.send(request) as Observable<QueryRoomDetailResult>
    }

    /**
     * Single-string payload in the same form as gameRoomHeartBeat; the reply is decoded as
     * RoomPopularityInfo.
     */
    override fun queryRoomPopularity(param: String): Observable<RoomPopularityInfo> {
        val request = SmartRequest()
        request.type = 1
        request.serviceId = 6188
        request.requestCode = 735
        request.responseCode = 736
        request.isNeedAuth = true
        request.timeout = 15000
        request.retryCount = 0
        val `val` = arrayOfNulls<RequestParam>(1)
        `val`[0] = RequestParam(2, "")
        val argument = arrayOfNulls<Any>(1)
        argument[0] = param
        request.arguments = argument
        request.params = `val`
        request.responseClass = RoomPopularityInfo::class.java
        return RequestSender.send(request) as Observable<RoomPopularityInfo>
    }

    /**
     * Uses service 6288 rather than 6188, as querySubChannelName does; its codes 2572/2573 are
     * read against that service id.
     */
    override fun queryShareLogo(): Observable<SkillCardShareBean> {
        val request = SmartRequest()
        request.type = 1
        request.serviceId = 6288
        request.requestCode = 2572
        request.responseCode = 2573
        request.isNeedAuth = true
        request.timeout = 15000
        request.retryCount = 0
        val `val` = arrayOfNulls<RequestParam>(0)
        val argument = arrayOfNulls<Any>(0)
        request.arguments = argument
        request.params = `val`
        request.responseClass = SkillCardShareBean::class.java
        return RequestSender.send(request) as Observable<SkillCardShareBean>
    }

    /**
     * Both ids are nullable and go into the argument array as they are, with no null check here.
     * Their param names are sid/ssid rather than the topSid/subSid used by the 6188 queries.
     */
    override fun querySubChannelName(sid: Long?, ssid: Long?): Observable<QueryChannelInfoResult> {
        val request = SmartRequest()
        request.type = 1
        request.serviceId = 6288
        request.requestCode = 2582
        request.responseCode = 2583
        request.isNeedAuth = true
        request.timeout = 15000
        request.retryCount = 0
        val `val` = arrayOfNulls<RequestParam>(2)
        `val`[0] = RequestParam(0, "sid")
        `val`[1] = RequestParam(0, "ssid")
        val argument = arrayOfNulls<Any>(2)
        argument[0] = sid
        argument[1] = ssid
        request.arguments = argument
        request.params = `val`
        request.responseClass = QueryChannelInfoResult::class.java
        return RequestSender.send(request) as Observable<QueryChannelInfoResult>
    }

    /**
     * No arguments; the result is decoded into RoomUserAudioEnableInfo from the 182 response.
     */
    override fun queryUserAudioDisable(): Observable<RoomUserAudioEnableInfo> {
        val request = SmartRequest()
        request.type = 1
        request.serviceId = 6188
        request.requestCode = 181
        request.responseCode = 182
        request.isNeedAuth = true
        request.timeout = 15000
        request.retryCount = 0
        val `val` = arrayOfNulls<RequestParam>(0)
        val argument = arrayOfNulls<Any>(0)
        request.arguments = argument
        request.params = `val`
        request.responseClass = RoomUserAudioEnableInfo::class.java
        return RequestSender.send(request) as Observable<RoomUserAudioEnableInfo>
    }

    /**
     * The Int is boxed into the argument array under the name "type", which is unrelated to
     * request.type set just below.
     */
    override fun reportJoinChannel(type: Int): Observable<BaseEntity> {
        val request = SmartRequest()
        // request.type is 1 in every method of this class, request and broadcast alike.
        request.type = 1
        request.serviceId = 6188
        request.requestCode = 203
        request.responseCode = 204
        request.isNeedAuth = true
        request.timeout = 15000
        request.retryCount = 0
        val `val` = arrayOfNulls<RequestParam>(1)
        `val`[0] = RequestParam(0, "type")
        val argument = arrayOfNulls<Any>(1)
        argument[0] = type
        request.arguments = argument
        request.params = `val`
        request.responseClass = BaseEntity::class.java
        return RequestSender.send(request) as Observable<BaseEntity>
    }

    /**
     * The Kotlin parameter is reportId, but the name paired with it in params is "shareId"; the
     * string in RequestParam, not the Kotlin name, is what describes the slot.
     */
    override fun reportJoinShareRoom(reportId: String): Observable<BaseEntity> {
        val request = SmartRequest()
        request.type = 1
        request.serviceId = 6188
        request.requestCode = 420
        request.responseCode = 421
        request.isNeedAuth = true
        request.timeout = 15000
        request.retryCount = 0
        val `val` = arrayOfNulls<RequestParam>(1)
        `val`[0] = RequestParam(0, "shareId")
        val argument = arrayOfNulls<Any>(1)
        argument[0] = reportId
        request.arguments = argument
        request.params = `val`
        request.responseClass = BaseEntity::class.java
        return RequestSender.send(request) as Observable<BaseEntity>
    }

    /**
     * Three-slot layout: the two Long ids, followed by hdid as a String.
     */
    override fun reportLeaveChannel(topSid: Long, subSid: Long, hdid: String): Observable<BaseEntity> {
        val request = SmartRequest()
        request.type = 1
        request.serviceId = 6188
        request.requestCode = 774
        request.responseCode = 775
        request.isNeedAuth = true
        request.timeout = 15000
        request.retryCount = 0
        val `val` = arrayOfNulls<RequestParam>(3)
        `val`[0] = RequestParam(0, "topSid")
        `val`[1] = RequestParam(0, "subSid")
        `val`[2] = RequestParam(0, "hdid")
        val argument = arrayOfNulls<Any>(3)
        argument[0] = topSid
        argument[1] = subSid
        argument[2] = hdid
        request.arguments = argument
        request.params = `val`
        request.responseClass = BaseEntity::class.java
        return RequestSender.send(request) as Observable<BaseEntity>
    }

    /**
     * Carries no arguments, only its 368/369 codes on service 6188.
     */
    override fun reportOpenMicMsg(): Observable<BaseEntity> {
        val request = SmartRequest()
        request.type = 1
        request.serviceId = 6188
        request.requestCode = 368
        request.responseCode = 369
        request.isNeedAuth = true
        request.timeout = 15000
        request.retryCount = 0
        val `val` = arrayOfNulls<RequestParam>(0)
        val argument = arrayOfNulls<Any>(0)
        request.arguments = argument
        request.params = `val`
        request.responseClass = BaseEntity::class.java
        return RequestSender.send(request) as Observable<BaseEntity>
    }

    /**
     * Built exactly like reportOpenMicMsg apart from the code pair 335/336.
     */
    override fun reportSendMsg(): Observable<BaseEntity> {
        val request = SmartRequest()
        request.type = 1
        request.serviceId = 6188
        request.requestCode = 335
        request.responseCode = 336
        request.isNeedAuth = true
        request.timeout = 15000
        request.retryCount = 0
        val `val` = arrayOfNulls<RequestParam>(0)
        val argument = arrayOfNulls<Any>(0)
        request.arguments = argument
        request.params = `val`
        request.responseClass = BaseEntity::class.java
        return RequestSender.send(request) as Observable<BaseEntity>
    }

    /**
     * reportId is paired with "id" here but with "shareId" in reportJoinShareRoom, so the same
     * Kotlin name maps to different param names across the two reports. The slot order is id,
     * linkType, linkParam, shareWay, and both Ints are boxed as Integer.
     */
    override fun reportShareRoom(reportId: String, linkType: Int, linkParam: String, shareWay: Int): Observable<BaseEntity> {
        val request = SmartRequest()
        request.type = 1
        request.serviceId = 6188
        request.requestCode = 422
        request.responseCode = 423
        request.isNeedAuth = true
        request.timeout = 15000
        request.retryCount = 0
        val `val` = arrayOfNulls<RequestParam>(4)
        `val`[0] = RequestParam(0, "id")
        `val`[1] = RequestParam(0, "linkType")
        `val`[2] = RequestParam(0, "linkParam")
        `val`[3] = RequestParam(0, "shareWay")
        val argument = arrayOfNulls<Any>(4)
        argument[0] = reportId
        argument[1] = linkType
        argument[2] = linkParam
        argument[3] = shareWay
        request.arguments = argument
        request.params = `val`
        request.responseClass = BaseEntity::class.java
        return RequestSender.send(request) as Observable<BaseEntity>
    }

    /**
     * topSid and subSid are paired with the names "tid" and "sid", unlike the topSid/subSid names
     * used elsewhere in this class. The uid list occupies one slot rather than being spread across
     * several.
     */
    override fun userEnterReport(
        enteranceUids: List<Long>,
        topSid: Long,
        subSid: Long,
        pf: Int,
        version: String,
    ): Observable<BaseEntity> {
        val request = SmartRequest()
        request.type = 1
        request.serviceId = 6188
        request.requestCode = 503
        request.responseCode = 504
        request.isNeedAuth = true
        request.timeout = 15000
        request.retryCount = 0
        val `val` = arrayOfNulls<RequestParam>(5)
        `val`[0] = RequestParam(0, "enteranceUids")
        `val`[1] = RequestParam(0, "tid")
        `val`[2] = RequestParam(0, "sid")
        `val`[3] = RequestParam(0, "pf")
        `val`[4] = RequestParam(0, "version")
        val argument = arrayOfNulls<Any>(5)
        // The list reference itself goes into slot 0. For example, (listOf(1, 2), 10, 20, 3, "v")
        // yields enteranceUids→[1, 2], tid→10, sid→20, pf→3, version→v.
        argument[0] = enteranceUids
        argument[1] = topSid
        argument[2] = subSid
        argument[3] = pf
        argument[4] = version
        request.arguments = argument
        request.params = `val`
        request.responseClass = BaseEntity::class.java
        return RequestSender.send(request) as Observable<BaseEntity>
    }

    /**
     * Suspend variant: sendSuspend hands back the result directly instead of an Observable, so no
     * cast is needed; the interface promises a non-null result.
     */
    override suspend fun queryRoomTagTreeInfo(): QueryRoomTagTreeInfoResult {
        // Fills the request fields the same way as the Observable methods; only the final
        // sendSuspend call differs.
        val request = SmartRequest()
        request.type = 1
        request.serviceId = 6188
        request.requestCode = 2000
        request.responseCode = 2001
        request.isNeedAuth = true
        request.timeout = 15000
        request.retryCount = 0
        val `val` = arrayOfNulls<RequestParam>(1)
        val argument = arrayOfNulls<Any>(1)
        request.arguments = argument
        request.params = `val`
        request.responseClass = QueryRoomTagTreeInfoResult::class.java
        // The !! turns a null from sendSuspend into a NullPointerException thrown to the coroutine
        // caller instead of a null return.
        return RequestSender.sendSuspend<QueryRoomTagTreeInfoResult>(request)!!
    }

    /**
     * The uids list goes in as a single argument after the two ids; an empty list is passed along
     * as it is, with no check here.
     */
    override fun batchQueryOnlineUserInfo(topSid: Long, subSid: Long, uids: MutableList<Long>): Observable<QueryChannelOnlineUserInfo> {
        val request = SmartRequest()
        request.type = 1
        request.serviceId = 6188
        request.requestCode = 190
        request.responseCode = 191
        request.isNeedAuth = true
        request.timeout = 15000
        request.retryCount = 0
        val `val` = arrayOfNulls<RequestParam>(3)
        `val`[0] = RequestParam(0, "topSid")
        `val`[1] = RequestParam(0, "subSid")
        `val`[2] = RequestParam(0, "uids")
        val argument = arrayOfNulls<Any>(3)
        argument[0] = topSid
        argument[1] = subSid
        argument[2] = uids
        request.arguments = argument
        request.params = `val`
        request.responseClass = QueryChannelOnlineUserInfo::class.java
        return RequestSender.send(request) as Observable<QueryChannelOnlineUserInfo>
    }

    /**
     * Suspend query keyed only by sid, which may be null and is stored without a check. The result
     * is returned directly through the same !! as queryRoomTagTreeInfo, so a null reply throws.
     */
    override suspend fun channelActiveLevel(sid: Long?): ChannelActiveLevelRsp {
        val request = SmartRequest()
        request.type = 1
        request.serviceId = 6188
        request.requestCode = 778
        request.responseCode = 779
        request.isNeedAuth = true
        request.timeout = 15000
        request.retryCount = 0
        val `val` = arrayOfNulls<RequestParam>(2)
        `val`[0] = RequestParam(0, "sid")
        val argument = arrayOfNulls<Any>(2)
        argument[0] = sid
        request.arguments = argument
        request.params = `val`
        request.responseClass = ChannelActiveLevelRsp::class.java
        return RequestSender.sendSuspend<ChannelActiveLevelRsp>(request)!!
    }

    /**
     * Registers a subscriber rather than sending a query. No requestCode, timeout or retryCount is
     * assigned here, raw is true, and itemClass names RoomPunishInfo, the type the subscriber is
     * declared for, on response code 178.
     */
    override fun gameRoomPunishBroadcast(result: BaseSubscriber<RoomPunishInfo>): String {
        val request = SmartRequest()
        request.serviceId = 6188
        request.responseCode = 178
        request.type = 1
        request.isNeedAuth = true
        request.raw = true
        request.itemClass = RoomPunishInfo::class.java
        val `val` = arrayOfNulls<RequestParam>(1)
        // The subscriber object itself is the only argument; the one-slot params array stays null
        // so its length matches arguments.
        request.arguments = arrayOf<Any?>(result)
        request.params = `val`
        // responseClass String matches the final cast of send's result to String; any other
        // runtime type would throw ClassCastException at that cast.
        request.responseClass = String::class.java
        return RequestSender.send(request) as String
    }

    /**
     * Room info refresh broadcast (6188/200), the same listener pattern as gameRoomPunishBroadcast.
     */
    override fun roomDetailInfoChangeBroadcast(result: BaseSubscriber<QueryRoomDetailResult>): String {
        val request = SmartRequest()
        request.serviceId = 6188
        request.responseCode = 200
        request.type = 1
        request.isNeedAuth = true
        request.raw = true
        request.itemClass = QueryRoomDetailResult::class.java
        request.arguments = arrayOf<Any?>(result)
        // Allocated inline instead of through a local, but with the same single null slot as the
        // other broadcast methods, matching the one-element arguments array.
        request.params = arrayOfNulls<RequestParam>(1)
        request.responseClass = String::class.java
        // Returns send's result cast to String, in the same way as every other broadcast method
        // here.
        return RequestSender.send(request) as String
    }

    /**
     * The only use of service 8289 in this class. Its responseCode 2000 equals
     * queryRoomTagTreeInfo's requestCode, so the differing service ids are what keep the two
     * apart.
     */
    override fun streamOfflineNotice(result: BaseSubscriber<StreamOfflineNoticeBean>): String {
        val request = SmartRequest()
        request.serviceId = 8289
        request.responseCode = 2000
        request.type = 1
        request.isNeedAuth = true
        request.raw = true
        request.itemClass = StreamOfflineNoticeBean::class.java
        val `val` = arrayOfNulls<RequestParam>(1)
        request.arguments = arrayOf<Any?>(result)
        request.params = `val`
        request.responseClass = String::class.java
        return RequestSender.send(request) as String
    }

    /**
     * Same payload type, NewChannelMsgBroadcastRsp, as newRoomCommonMessage; only the response
     * code 851 against 651 separates the two, so one subscriber type can serve both.
     */
    override fun imCommonMessage(result: BaseSubscriber<NewChannelMsgBroadcastRsp>): String {
        val request = SmartRequest()
        request.serviceId = 6188
        request.responseCode = 851
        request.type = 1
        request.isNeedAuth = true
        request.raw = true
        request.itemClass = NewChannelMsgBroadcastRsp::class.java
        val `val` = arrayOfNulls<RequestParam>(1)
        request.arguments = arrayOf<Any?>(result)
        request.params = `val`
        request.responseClass = String::class.java
        return RequestSender.send(request) as String
    }

    /**
     * Identical to imCommonMessage apart from response code 651.
     */
    override fun newRoomCommonMessage(result: BaseSubscriber<NewChannelMsgBroadcastRsp>): String {
        val request = SmartRequest()
        request.serviceId = 6188
        request.responseCode = 651
        request.type = 1
        request.isNeedAuth = true
        request.raw = true
        request.itemClass = NewChannelMsgBroadcastRsp::class.java
        val `val` = arrayOfNulls<RequestParam>(1)
        request.arguments = arrayOf<Any?>(result)
        request.params = `val`
        request.responseClass = String::class.java
        return RequestSender.send(request) as String
    }

    /**
     * Broadcast on 6188/3001 whose subscriber receives DecorationInfo, a type from the user bean
     * package rather than the room bean package.
     */
    override fun myDecorationChangeBroadcast(result: BaseSubscriber<DecorationInfo>): String {
        val request = SmartRequest()
        request.serviceId = 6188
        request.responseCode = 3001
        request.type = 1
        request.isNeedAuth = true
        request.raw = true
        request.itemClass = DecorationInfo::class.java
        val `val` = arrayOfNulls<RequestParam>(1)
        request.arguments = arrayOf<Any?>(result)
        request.params = `val`
        request.responseClass = String::class.java
        return RequestSender.send(request) as String
    }

    /**
     * Broadcast on 6188/3050, typed to ChatCustomMessageInfo; otherwise built exactly like the
     * other 6188 broadcasts.
     */
    override fun chatCustomMessage(result: BaseSubscriber<ChatCustomMessageInfo>): String {
        val request = SmartRequest()
        request.serviceId = 6188
        request.responseCode = 3050
        request.type = 1
        request.isNeedAuth = true
        request.raw = true
        request.itemClass = ChatCustomMessageInfo::class.java
        val `val` = arrayOfNulls<RequestParam>(1)
        request.arguments = arrayOf<Any?>(result)
        request.params = `val`
        request.responseClass = String::class.java
        return RequestSender.send(request) as String
    }

    /**
     * The only method here on service 6688; apart from that id and code 2812, it follows the
     * broadcast pattern exactly.
     */
    override fun userLowLevelLiveBroadcast(result: BaseSubscriber<LowLevelLiveInfo>): String {
        val request = SmartRequest()
        request.serviceId = 6688
        request.responseCode = 2812
        request.type = 1
        request.isNeedAuth = true
        request.raw = true
        request.itemClass = LowLevelLiveInfo::class.java
        val `val` = arrayOfNulls<RequestParam>(1)
        request.arguments = arrayOf<Any?>(result)
        request.params = `val`
        request.responseClass = String::class.java
        // As in the other broadcasts, the String comes straight from send and is cast without
        // further handling.
        return RequestSender.send(request) as String
    }
}
