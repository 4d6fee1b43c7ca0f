/*
 * Implements LantaRenService2 by building one SmartRequest per call and passing it to
 * RequestSender.send; nothing is kept between calls. Request methods set service id 6188, a
 * request URI with a response URI one above it (749 and 750, for example), a 15000 ms timeout and
 * a retry count of 0. Their params and values arrays run in parallel, so entry i names argument i
 * and holds its value. They cast what send returns to an Observable of the declared response
 * class. Broadcast methods set only a response URI, isBroadcast and a broadcastClass, pass the
 * caller's BaseSubscriber as the single value, and cast the result of send to String.
 */
package app.room.api

import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.RequestParam
import com.yy.core.yyp.smart.RequestSender
import com.yy.core.yyp.smart.SmartRequest
import com.yy.mobile.plugin.fennero.core.lantaren.bean.CallFanRsp
import com.yy.mobile.plugin.fennero.core.lantaren.bean.ChannelMemberList
import com.yy.mobile.plugin.fennero.core.lantaren.bean.QueryRoomSeatListInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomBackgroundChangeBroadcastInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomBackgroundInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomCommonBroadcastInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomKickSeatBroadcastInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomRankingChangeBroadcastInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomRoleChangeBroadcastInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomUpSeatInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomWaitListChangeBroadcastInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.SuperGoldNobleUpdateBrod
import io.reactivex.Observable

/**
 * Holds no fields; each method builds its own SmartRequest, so no call depends on an earlier call
 * made through this class.
 */
class LantaRenServiceImpl : LantaRenService2 {
    /**
     * Sends URI 749 with no arguments and reads the reply on 750 as CallFanRsp. getCallFansInfo
     * decodes the same class on 747/748, so the two calls differ only in their URIs.
     */
    override fun callFans(): Observable<CallFanRsp> {
        // A new SmartRequest is made for each call, so values set here never carry over into
        // another call.
        val request = SmartRequest()
        request.kind = 1
        request.serviceId = 6188
        request.requestUri = 749
        request.responseUri = 750
        request.isWithReply = true
        // Every request method uses this same 15000 ms timeout. The broadcast methods never set
        // timeoutMs or retryCount.
        request.timeoutMs = 15000
        request.retryCount = 0
        // Both arrays must have the same length. For a call with no arguments they are empty
        // arrays, not null.
        request.params = arrayOfNulls<RequestParam>(0)
        request.values = arrayOfNulls<Any>(0)
        request.responseClass = CallFanRsp::class.java
        // The cast to Observable is checked at run time but its element type is erased, so a reply
        // of another class fails only where a subscriber uses the item, not here.
        return RequestSender.send(request) as Observable<CallFanRsp>
    }

    /**
     * Sends the same three arguments in the same order as promotedRoleLevel, but on URIs 260/261
     * instead of 258/259. The reply is read only as BaseEntity.
     */
    override fun demotedRoleLevel(uid: Long, topSid: Long, role: Int): Observable<BaseEntity> {
        val request = SmartRequest()
        request.kind = 1
        request.serviceId = 6188
        request.requestUri = 260
        request.responseUri = 261
        request.isWithReply = true
        request.timeoutMs = 15000
        request.retryCount = 0
        request.params = arrayOfNulls<RequestParam>(3)
        request.values = arrayOfNulls(3)
        // The params order must match the values order: index 0 is uid, 1 is topSid and 2 is role.
        // Changing one array without the other pairs a name with the wrong value.
        request.params[0] = RequestParam(0, "uid")
        // The Long and Int arguments are boxed when stored in the Any? array, so uid travels as
        // java.lang.Long and role as java.lang.Integer.
        request.values[0] = uid
        request.params[1] = RequestParam(0, "topSid")
        request.values[1] = topSid
        request.params[2] = RequestParam(0, "role")
        request.values[2] = role
        request.responseClass = BaseEntity::class.java
        return RequestSender.send(request) as Observable<BaseEntity>
    }

    /**
     * Sends no arguments on 747 and reads 748 into the same CallFanRsp class that callFans
     * returns.
     */
    override fun getCallFansInfo(): Observable<CallFanRsp> {
        val request = SmartRequest()
        request.kind = 1
        request.serviceId = 6188
        request.requestUri = 747
        request.responseUri = 748
        request.isWithReply = true
        request.timeoutMs = 15000
        request.retryCount = 0
        request.params = arrayOfNulls<RequestParam>(0)
        request.values = arrayOfNulls<Any>(0)
        request.responseClass = CallFanRsp::class.java
        return RequestSender.send(request) as Observable<CallFanRsp>
    }

    /**
     * For example, uid 1001, topSid 20 and role 3 give params [uid, topSid, role] and values
     * [1001L, 20L, 3], sent on 258 with the reply on 259.
     */
    override fun promotedRoleLevel(uid: Long, topSid: Long, role: Int): Observable<BaseEntity> {
        val request = SmartRequest()
        request.kind = 1
        request.serviceId = 6188
        request.requestUri = 258
        request.responseUri = 259
        request.isWithReply = true
        request.timeoutMs = 15000
        request.retryCount = 0
        request.params = arrayOfNulls<RequestParam>(3)
        request.values = arrayOfNulls(3)
        request.params[0] = RequestParam(0, "uid")
        request.values[0] = uid
        request.params[1] = RequestParam(0, "topSid")
        request.values[1] = topSid
        request.params[2] = RequestParam(0, "role")
        request.values[2] = role
        request.responseClass = BaseEntity::class.java
        return RequestSender.send(request) as Observable<BaseEntity>
    }

    /**
     * Passes the paging values through unchanged, so a page of 0 or a negative pageSize reaches
     * RequestSender as given. The reply is decoded as ChannelMemberList.
     */
    override fun queryChannelMemberList(topSid: Long, page: Int, pageSize: Int): Observable<ChannelMemberList> {
        val request = SmartRequest()
        request.kind = 1
        request.serviceId = 6188
        request.requestUri = 256
        request.responseUri = 257
        request.isWithReply = true
        request.timeoutMs = 15000
        request.retryCount = 0
        request.params = arrayOfNulls<RequestParam>(3)
        request.values = arrayOfNulls(3)
        request.params[0] = RequestParam(0, "topSid")
        request.values[0] = topSid
        request.params[1] = RequestParam(0, "page")
        request.values[1] = page
        request.params[2] = RequestParam(0, "pageSize")
        request.values[2] = pageSize
        request.responseClass = ChannelMemberList::class.java
        return RequestSender.send(request) as Observable<ChannelMemberList>
    }

    /**
     * Takes no room id, so the request carries no arguments. It sends 242 and reads 243 as
     * QueryRoomSeatListInfo.
     */
    override fun queryRoomSeatList(): Observable<QueryRoomSeatListInfo> {
        val request = SmartRequest()
        request.kind = 1
        request.serviceId = 6188
        request.requestUri = 242
        request.responseUri = 243
        request.isWithReply = true
        request.timeoutMs = 15000
        request.retryCount = 0
        request.params = arrayOfNulls<RequestParam>(0)
        request.values = arrayOfNulls<Any>(0)
        request.responseClass = QueryRoomSeatListInfo::class.java
        return RequestSender.send(request) as Observable<QueryRoomSeatListInfo>
    }

    /**
     * Sends the same empty request and reads the same reply class as queryRoomSeatList, only on
     * URIs 768/769.
     */
    override fun queryRoomSeatListV2(): Observable<QueryRoomSeatListInfo> {
        val request = SmartRequest()
        request.kind = 1
        request.serviceId = 6188
        request.requestUri = 768
        request.responseUri = 769
        request.isWithReply = true
        request.timeoutMs = 15000
        request.retryCount = 0
        request.params = arrayOfNulls<RequestParam>(0)
        request.values = arrayOfNulls<Any>(0)
        request.responseClass = QueryRoomSeatListInfo::class.java
        return RequestSender.send(request) as Observable<QueryRoomSeatListInfo>
    }

    /**
     * Sends only the target uid on 544, with the reply on 545. No topSid is included.
     */
    override fun reqAdminCloseMic(uid: Long): Observable<BaseEntity> {
        val request = SmartRequest()
        request.kind = 1
        request.serviceId = 6188
        request.requestUri = 544
        request.responseUri = 545
        request.isWithReply = true
        request.timeoutMs = 15000
        request.retryCount = 0
        request.params = arrayOfNulls<RequestParam>(1)
        request.values = arrayOfNulls(1)
        request.params[0] = RequestParam(0, "uid")
        request.values[0] = uid
        request.responseClass = BaseEntity::class.java
        return RequestSender.send(request) as Observable<BaseEntity>
    }

    /**
     * Sends uid in slot 0 and topSid in slot 1, and reads the reply on 249 as BaseEntity.
     */
    override fun reqDownSeat(uid: Long, topSid: Long): Observable<BaseEntity> {
        val request = SmartRequest()
        request.kind = 1
        request.serviceId = 6188
        request.requestUri = 248
        request.responseUri = 249
        request.isWithReply = true
        request.timeoutMs = 15000
        request.retryCount = 0
        request.params = arrayOfNulls<RequestParam>(2)
        request.values = arrayOfNulls(2)
        request.params[0] = RequestParam(0, "uid")
        request.values[0] = uid
        request.params[1] = RequestParam(0, "topSid")
        request.values[1] = topSid
        request.responseClass = BaseEntity::class.java
        return RequestSender.send(request) as Observable<BaseEntity>
    }

    /**
     * Unlike reqLeaveWaitList, it sends no topSid and decodes its reply as RoomUpSeatInfo instead
     * of BaseEntity.
     */
    override fun reqJoinWaitList(): Observable<RoomUpSeatInfo> {
        val request = SmartRequest()
        request.kind = 1
        request.serviceId = 6188
        request.requestUri = 250
        request.responseUri = 251
        request.isWithReply = true
        request.timeoutMs = 15000
        request.retryCount = 0
        request.params = arrayOfNulls<RequestParam>(0)
        request.values = arrayOfNulls<Any>(0)
        request.responseClass = RoomUpSeatInfo::class.java
        return RequestSender.send(request) as Observable<RoomUpSeatInfo>
    }

    /**
     * Sends topSid as its only value on 252 and reads the reply on 253.
     */
    override fun reqLeaveWaitList(topSid: Long): Observable<BaseEntity> {
        val request = SmartRequest()
        request.kind = 1
        request.serviceId = 6188
        request.requestUri = 252
        request.responseUri = 253
        request.isWithReply = true
        request.timeoutMs = 15000
        request.retryCount = 0
        request.params = arrayOfNulls<RequestParam>(1)
        request.values = arrayOfNulls(1)
        request.params[0] = RequestParam(0, "topSid")
        request.values[0] = topSid
        request.responseClass = BaseEntity::class.java
        return RequestSender.send(request) as Observable<BaseEntity>
    }

    /**
     * One method covers both lock and unlock and sends only micOrder. Nothing in this request says
     * which of the two is wanted.
     */
    override fun reqLockOrUnLockSeat(micOrder: Int): Observable<BaseEntity> {
        val request = SmartRequest()
        request.kind = 1
        request.serviceId = 6188
        request.requestUri = 254
        request.responseUri = 255
        request.isWithReply = true
        request.timeoutMs = 15000
        request.retryCount = 0
        request.params = arrayOfNulls<RequestParam>(1)
        request.values = arrayOfNulls(1)
        request.params[0] = RequestParam(0, "micOrder")
        request.values[0] = micOrder
        request.responseClass = BaseEntity::class.java
        return RequestSender.send(request) as Observable<BaseEntity>
    }

    /**
     * Sends the same single micOrder value as reqLockOrUnLockSeat, on 772/773.
     */
    override fun reqLockOrUnLockSeatV2(micOrder: Int): Observable<BaseEntity> {
        val request = SmartRequest()
        request.kind = 1
        request.serviceId = 6188
        request.requestUri = 772
        request.responseUri = 773
        request.isWithReply = true
        request.timeoutMs = 15000
        request.retryCount = 0
        request.params = arrayOfNulls<RequestParam>(1)
        request.values = arrayOfNulls(1)
        request.params[0] = RequestParam(0, "micOrder")
        request.values[0] = micOrder
        request.responseClass = BaseEntity::class.java
        return RequestSender.send(request) as Observable<BaseEntity>
    }

    /**
     * Sends no arguments on 540 and reads RoomBackgroundInfo from 541. reqRoomBackgroundListV2
     * returns the same class on 776/777.
     */
    override fun reqRoomBackgroundList(): Observable<RoomBackgroundInfo> {
        val request = SmartRequest()
        request.kind = 1
        request.serviceId = 6188
        request.requestUri = 540
        request.responseUri = 541
        request.isWithReply = true
        request.timeoutMs = 15000
        request.retryCount = 0
        request.params = arrayOfNulls<RequestParam>(0)
        request.values = arrayOfNulls<Any>(0)
        request.responseClass = RoomBackgroundInfo::class.java
        return RequestSender.send(request) as Observable<RoomBackgroundInfo>
    }

    override fun reqRoomBackgroundListV2(): Observable<RoomBackgroundInfo> {
        val request = SmartRequest()
        request.kind = 1
        request.serviceId = 6188
        request.requestUri = 776
        request.responseUri = 777
        request.isWithReply = true
        request.timeoutMs = 15000
        request.retryCount = 0
        request.params = arrayOfNulls<RequestParam>(0)
        request.values = arrayOfNulls<Any>(0)
        request.responseClass = RoomBackgroundInfo::class.java
        return RequestSender.send(request) as Observable<RoomBackgroundInfo>
    }

    /**
     * Stores the password string in values[0] as given. Nothing here checks it, so an empty string
     * is sent unchanged.
     */
    override fun reqSetRoomPassword(password: String): Observable<BaseEntity> {
        val request = SmartRequest()
        request.kind = 1
        request.serviceId = 6188
        request.requestUri = 263
        request.responseUri = 264
        request.isWithReply = true
        request.timeoutMs = 15000
        request.retryCount = 0
        request.params = arrayOfNulls<RequestParam>(1)
        request.values = arrayOfNulls(1)
        request.params[0] = RequestParam(0, "password")
        request.values[0] = password
        request.responseClass = BaseEntity::class.java
        return RequestSender.send(request) as Observable<BaseEntity>
    }

    /**
     * Slot 0 holds uid and slot 1 holds micOrder. reqUpSeatV2 keeps this layout exactly and
     * changes only the URIs, to 770/771.
     */
    override fun reqUpSeat(uid: Long, micOrder: Int): Observable<BaseEntity> {
        val request = SmartRequest()
        request.kind = 1
        request.serviceId = 6188
        request.requestUri = 246
        request.responseUri = 247
        request.isWithReply = true
        request.timeoutMs = 15000
        request.retryCount = 0
        request.params = arrayOfNulls<RequestParam>(2)
        request.values = arrayOfNulls(2)
        request.params[0] = RequestParam(0, "uid")
        request.values[0] = uid
        request.params[1] = RequestParam(0, "micOrder")
        request.values[1] = micOrder
        request.responseClass = BaseEntity::class.java
        return RequestSender.send(request) as Observable<BaseEntity>
    }

    override fun reqUpSeatV2(uid: Long, micOrder: Int): Observable<BaseEntity> {
        val request = SmartRequest()
        request.kind = 1
        request.serviceId = 6188
        request.requestUri = 770
        request.responseUri = 771
        request.isWithReply = true
        request.timeoutMs = 15000
        request.retryCount = 0
        request.params = arrayOfNulls<RequestParam>(2)
        request.values = arrayOfNulls(2)
        request.params[0] = RequestParam(0, "uid")
        request.values[0] = uid
        request.params[1] = RequestParam(0, "micOrder")
        request.values[1] = micOrder
        request.responseClass = BaseEntity::class.java
        return RequestSender.send(request) as Observable<BaseEntity>
    }

    /**
     * Takes no arguments, so the request names no user or room. It sends 549 and reads the reply
     * on 550 as BaseEntity.
     */
    override fun resetCharmValue(): Observable<BaseEntity> {
        val request = SmartRequest()
        request.kind = 1
        request.serviceId = 6188
        request.requestUri = 549
        request.responseUri = 550
        request.isWithReply = true
        request.timeoutMs = 15000
        request.retryCount = 0
        request.params = arrayOfNulls<RequestParam>(0)
        request.values = arrayOfNulls<Any>(0)
        request.responseClass = BaseEntity::class.java
        return RequestSender.send(request) as Observable<BaseEntity>
    }

    /**
     * Sets isBroadcast and broadcastClass RoomBackgroundChangeBroadcastInfo. Unlike the request
     * methods, it sets no requestUri, timeoutMs or retryCount, so responseUri 2680 is the only URI
     * given.
     */
    override fun roomBackgroundChangeBroadcast(result: BaseSubscriber<RoomBackgroundChangeBroadcastInfo>): String {
        val request = SmartRequest()
        request.serviceId = 6188
        request.responseUri = 2680
        request.kind = 1
        request.isWithReply = true
        request.isBroadcast = true
        request.broadcastClass = RoomBackgroundChangeBroadcastInfo::class.java
        // values carries the subscriber itself in slot 0. params keeps one matching slot with no
        // RequestParam stored in it.
        request.params = arrayOfNulls<RequestParam>(1)
        request.values = arrayOf<Any>(result)
        // responseClass is String, which matches the String cast on the next line. A null or
        // non-String result from send would make that cast throw.
        request.responseClass = String::class.java
        return RequestSender.send(request) as String
    }

    /**
     * Set up like the other broadcast methods, with only responseUri 542 given and broadcastClass
     * RoomCommonBroadcastInfo.
     */
    override fun roomCommonBroadcast(result: BaseSubscriber<RoomCommonBroadcastInfo>): String {
        val request = SmartRequest()
        request.serviceId = 6188
        request.responseUri = 542
        request.kind = 1
        request.isWithReply = true
        request.isBroadcast = true
        request.broadcastClass = RoomCommonBroadcastInfo::class.java
        request.params = arrayOfNulls<RequestParam>(1)
        request.values = arrayOf<Any>(result)
        request.responseClass = String::class.java
        return RequestSender.send(request) as String
    }

    /**
     * Gives responseUri 279 and decodes into RoomKickSeatBroadcastInfo. The subscriber is the only
     * value passed on.
     */
    override fun roomKickSeatBroadcast(result: BaseSubscriber<RoomKickSeatBroadcastInfo>): String {
        val request = SmartRequest()
        request.serviceId = 6188
        request.responseUri = 279
        request.kind = 1
        request.isWithReply = true
        request.isBroadcast = true
        request.broadcastClass = RoomKickSeatBroadcastInfo::class.java
        request.params = arrayOfNulls<RequestParam>(1)
        request.values = arrayOf<Any>(result)
        request.responseClass = String::class.java
        return RequestSender.send(request) as String
    }

    /**
     * Gives responseUri 562 with broadcastClass RoomRankingChangeBroadcastInfo. The rest of the
     * setup matches the other broadcast methods.
     */
    override fun roomRankingListChangeBroadcast(result: BaseSubscriber<RoomRankingChangeBroadcastInfo>): String {
        val request = SmartRequest()
        request.serviceId = 6188
        request.responseUri = 562
        request.kind = 1
        request.isWithReply = true
        request.isBroadcast = true
        request.broadcastClass = RoomRankingChangeBroadcastInfo::class.java
        request.params = arrayOfNulls<RequestParam>(1)
        request.values = arrayOf<Any>(result)
        request.responseClass = String::class.java
        return RequestSender.send(request) as String
    }

    /**
     * Gives responseUri 262 with broadcastClass RoomRoleChangeBroadcastInfo, and returns the
     * String from send just as the other broadcast methods do.
     */
    override fun roomRoleChangeBroadcast(result: BaseSubscriber<RoomRoleChangeBroadcastInfo>): String {
        val request = SmartRequest()
        request.serviceId = 6188
        request.responseUri = 262
        request.kind = 1
        request.isWithReply = true
        request.isBroadcast = true
        request.broadcastClass = RoomRoleChangeBroadcastInfo::class.java
        request.params = arrayOfNulls<RequestParam>(1)
        request.values = arrayOf<Any>(result)
        request.responseClass = String::class.java
        return RequestSender.send(request) as String
    }

    /**
     * The subscriber is typed BaseSubscriber<String> and broadcastClass is String. This is the
     * only broadcast method here whose payload class is not one of the imported bean classes.
     */
    override fun roomSeatInfoChangeBroadcast(result: BaseSubscriber<String>): String {
        val request = SmartRequest()
        request.serviceId = 6188
        request.responseUri = 330
        request.kind = 1
        request.isWithReply = true
        request.isBroadcast = true
        request.broadcastClass = String::class.java
        request.params = arrayOfNulls<RequestParam>(1)
        request.values = arrayOf<Any>(result)
        request.responseClass = String::class.java
        return RequestSender.send(request) as String
    }

    /**
     * Gives responseUri 641 with broadcastClass SuperGoldNobleUpdateBrod. The subscriber is passed
     * as the single value.
     */
    override fun roomSuperGoldNobleBroadcast(result: BaseSubscriber<SuperGoldNobleUpdateBrod>): String {
        val request = SmartRequest()
        request.serviceId = 6188
        request.responseUri = 641
        request.kind = 1
        request.isWithReply = true
        request.isBroadcast = true
        request.broadcastClass = SuperGoldNobleUpdateBrod::class.java
        request.params = arrayOfNulls<RequestParam>(1)
        request.values = arrayOf<Any>(result)
        request.responseClass = String::class.java
        return RequestSender.send(request) as String
    }

    /**
     * Gives responseUri 245 with broadcastClass RoomWaitListChangeBroadcastInfo. Like every
     * broadcast method here, it returns the String cast of send's result.
     */
    override fun roomWaitListChangeBroadcast(result: BaseSubscriber<RoomWaitListChangeBroadcastInfo>): String {
        val request = SmartRequest()
        request.serviceId = 6188
        request.responseUri = 245
        request.kind = 1
        request.isWithReply = true
        request.isBroadcast = true
        request.broadcastClass = RoomWaitListChangeBroadcastInfo::class.java
        request.params = arrayOfNulls<RequestParam>(1)
        request.values = arrayOf<Any>(result)
        request.responseClass = String::class.java
        return RequestSender.send(request) as String
    }

    /**
     * Unlike reqSetRoomPassword, it also sends topSid, in slot 0 with the password in slot 1, on
     * 265/266. The result is read only as BaseEntity.
     */
    override fun verifyRoomPassword(topSid: Long, password: String): Observable<BaseEntity> {
        val request = SmartRequest()
        request.kind = 1
        request.serviceId = 6188
        request.requestUri = 265
        request.responseUri = 266
        request.isWithReply = true
        request.timeoutMs = 15000
        request.retryCount = 0
        request.params = arrayOfNulls<RequestParam>(2)
        request.values = arrayOfNulls(2)
        request.params[0] = RequestParam(0, "topSid")
        request.values[0] = topSid
        request.params[1] = RequestParam(0, "password")
        request.values[1] = password
        request.responseClass = BaseEntity::class.java
        return RequestSender.send(request) as Observable<BaseEntity>
    }
}
