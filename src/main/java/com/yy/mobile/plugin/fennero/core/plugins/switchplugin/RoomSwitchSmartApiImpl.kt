/*
 * Implements RoomSwitchSmartApi by building a SmartRequest for each call and handing it to
 * RequestSender.send, then casting the untyped result. Request methods set app id, max, the req
 * and rsp command numbers, a 15000 timeout and a retry count of 0, and return an Observable of the
 * response class. Broadcast methods set only rsp, mark the request as a broadcast, pass the
 * caller's subscriber as the sole argument and return the String that send yields.
 */
package com.yy.mobile.plugin.fennero.core.plugins.switchplugin

import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.RequestParam
import com.yy.core.yyp.smart.RequestSender
import com.yy.core.yyp.smart.SmartRequest
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.bean.RoomPluginInfo
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.bean.RoomSwitchInfo

import io.reactivex.Observable

class RoomSwitchSmartApiImpl : RoomSwitchSmartApi {


    override fun getRoomSwitchInfoList(): Observable<RoomSwitchInfo> {
        val request = SmartRequest()
        request.appId = 1
        request.max = 6188
        request.req = 714
        request.rsp = 715
        request.needResult = true
        request.timeout = 15000
        request.retryCount = 0
        // No arguments here; params and args stay the same length in every method of this class.
        val requestParams = arrayOf<RequestParam>()
        request.args = arrayOf<Any>()
        request.params = requestParams
        request.responseClass = RoomSwitchInfo::class.java
        return RequestSender.send(request) as Observable<RoomSwitchInfo>
    }

    /**
     * Identical to getRoomSwitchInfoList apart from the 716/717 command pair and the
     * RoomPluginInfo response class.
     */
    override fun getRoomPluginInfoList(): Observable<RoomPluginInfo> {
        val request = SmartRequest()
        request.appId = 1
        request.max = 6188
        request.req = 716
        request.rsp = 717
        request.needResult = true
        request.timeout = 15000
        request.retryCount = 0
        val requestParams = arrayOf<RequestParam>()
        request.args = arrayOf<Any>()
        request.params = requestParams
        request.responseClass = RoomPluginInfo::class.java
        return RequestSender.send(request) as Observable<RoomPluginInfo>
    }

    override fun modifyRoomSwitch(param: String): Observable<BaseEntity> {
        val request = SmartRequest()
        request.appId = 1
        request.max = 6188
        request.req = 731
        request.rsp = 732
        request.needResult = true
        request.timeout = 15000
        request.retryCount = 0
        // This single RequestParam pairs with param at index 0 of args; the interface marks that
        // parameter with @SmartJson.
        val requestParams = arrayOf(
            RequestParam(
                2,
                ""
            )
        )
        val args = arrayOf<Any>(param)
        request.args = args
        request.params = requestParams
        request.responseClass = BaseEntity::class.java
        return RequestSender.send(request) as Observable<BaseEntity>
    }

    /**
     * Only rsp 730 is set, with no req; subscriberClass names the RoomSwitchInfo type that result
     * receives, and send's return is cast to String.
     */
    override fun roomSwitchChangeBroadcast(result: BaseSubscriber<RoomSwitchInfo>): String {
        val request = SmartRequest()
        request.max = 6188
        request.rsp = 730
        request.appId = 1
        request.needResult = true
        request.isBroadcast = true
        request.subscriberClass = RoomSwitchInfo::class.java
        // The params slot for the subscriber stays null while args carries the subscriber itself.
        val requestParams = arrayOfNulls<RequestParam>(1)
        request.args = arrayOf<Any>(result)
        request.params = requestParams
        request.responseClass = String::class.java
        return RequestSender.send(request) as String
    }

    /**
     * Same shape as roomSwitchChangeBroadcast, but on rsp 752 with RoomPluginInfo as the
     * subscriber type.
     */
    override fun roomPluginChangeBroadcast(result: BaseSubscriber<RoomPluginInfo>): String {
        val request = SmartRequest()
        request.max = 6188
        request.rsp = 752
        request.appId = 1
        request.needResult = true
        request.isBroadcast = true
        request.subscriberClass = RoomPluginInfo::class.java
        val requestParams = arrayOfNulls<RequestParam>(1)
        request.args = arrayOf<Any>(result)
        request.params = requestParams
        request.responseClass = String::class.java
        return RequestSender.send(request) as String
    }

    /**
     * Also delivers RoomSwitchInfo, but on rsp 2523 with max 6288, matching its interface
     * annotation.
     */
    override fun switchChangeBroadCast(smartObserverResult: BaseSubscriber<RoomSwitchInfo>): String {
        val request = SmartRequest()
        request.max = 6288
        request.rsp = 2523
        request.appId = 1
        request.needResult = true
        request.isBroadcast = true
        request.subscriberClass = RoomSwitchInfo::class.java
        val requestParams = arrayOfNulls<RequestParam>(1)
        request.args = arrayOf<Any>(smartObserverResult)
        request.params = requestParams
        request.responseClass = String::class.java
        return RequestSender.send(request) as String
    }
}
