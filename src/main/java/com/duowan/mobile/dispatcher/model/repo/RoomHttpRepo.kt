/*
 * RoomHttpRepo wraps the room endpoints of RoomService behind plain Kotlin methods. The ToastUtil
 * base builds `service` from serviceClass and the hosts that createHostProvider returns. Each
 * method either packs its arguments into a request object or passes them as separate parameters,
 * then runs execute() and returns the decoded body. It returns null when execute() or body()
 * yields null. Only getVideoConfig reads shared state, which is the game type cached by
 * GameCenterDispatcher.
 */
package com.duowan.mobile.dispatcher.model.repo

import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.model.AgreeWaitGuestResp
import com.duowan.mobile.dispatcher.model.KickGuestResp
import com.duowan.mobile.dispatcher.model.OffCompereReq
import com.duowan.mobile.dispatcher.model.OffCompereResp
import com.duowan.mobile.dispatcher.model.OffGuestReq
import com.duowan.mobile.dispatcher.model.OffGuestResp
import com.duowan.mobile.dispatcher.model.OnCompereReq
import com.duowan.mobile.dispatcher.model.OnCompereResp
import com.duowan.mobile.dispatcher.model.OnGuestCheckReq
import com.duowan.mobile.dispatcher.model.OnGuestCheckResp
import com.duowan.mobile.dispatcher.model.OnGuestReq
import com.duowan.mobile.dispatcher.model.OnGuestResp
import com.duowan.mobile.dispatcher.model.OperateGuestReq
import com.duowan.mobile.dispatcher.model.RemoveWaitGuestResp
import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.duowan.mobile.dispatcher.model.RoomService
import com.duowan.mobile.dispatcher.model.SetGameTypeReq
import com.duowan.mobile.dispatcher.model.SetGameTypeResp
import com.duowan.mobile.dispatcher.model.VideoConfigResp
import com.duowan.mobile.dispatcher.model.WaitGuestListResp
import com.yy.mobile.repository.ToastUtil
import com.yy.mobile.util.log.Logger

private const val TAG = "RoomHttpRepo"

class RoomHttpRepo : ToastUtil<RoomService>() {


    /**
     * Tells the base class which interface to turn into `service`, so this must match the class
     * that declares the req* calls used below.
     */
    override fun serviceClass(): Class<RoomService> = RoomService::class.java

    /**
     * Returns a new HdHostProvider on each call rather than HdHostProvider.instance.
     */
    override fun createHostProvider() = HdHostProvider()

    /**
     * agreeWaitGuest, removeWaitGuest2 and kickGuest all send the same OperateGuestReq shape of
     * sid, ssid and the target uid, and differ only in the endpoint.
     */
    fun agreeWaitGuest(sid: Long, ssid: Long, uid: Long): AgreeWaitGuestResp? {
        return service.agreeWaitGuestReq(OperateGuestReq(sid, ssid, uid)).execute()?.body()
    }

    fun removeWaitGuest2(sid: Long, ssid: Long, uid: Long): RemoveWaitGuestResp? {
        return service.removeWaitGuest(OperateGuestReq(sid, ssid, uid)).execute()?.body()
    }

    /**
     * Passes its fields as separate parameters in the order sid, ssid, onlineType, systemInfo,
     * while onCompere wraps the same values in OnCompereReq. onlineType defaults to 0.
     */
    fun checkCompere(sid: Long, ssid: Long, systemInfo: String, onlineType: Int = 0): OnGuestCheckResp? {
        return service.reqCompereCheck(sid, ssid, onlineType, systemInfo).execute()?.body()
    }

    fun checkGuest(sid: Long, ssid: Long, pos: Int, systemInfo: String): OnGuestCheckResp? {
        return service.reqGuestCheck(OnGuestCheckReq(sid, ssid, pos, systemInfo)).execute()?.body()
    }

    fun kickGuest(sid: Long, ssid: Long, uid: Long): KickGuestResp? {
        return service.reqKickGuest(OperateGuestReq(sid, ssid, uid)).execute()?.body()
    }

    fun offCompere(sid: Long, ssid: Long): OffCompereResp? {
        return service.reqOffCompere(OffCompereReq(sid, ssid)).execute()?.body()
    }

    fun offGuest(sid: Long, ssid: Long): OffGuestResp? {
        return service.reqOffGuest(OffGuestReq(sid, ssid)).execute()?.body()
    }

    fun onCompere(sid: Long, ssid: Long, systemInfo: String, onlineType: Int = 0): OnCompereResp? {
        return service.reqOnCompere(OnCompereReq(sid, ssid, onlineType, systemInfo)).execute()?.body()
    }

    /**
     * Unlike the compere calls, onlineType has no default here, so callers must supply it.
     */
    fun onGuest(sid: Long, ssid: Long, pos: Int, onlineType: Int, systemInfo: String): OnGuestResp? {
        return service.reqOnGuest(OnGuestReq(sid, ssid, pos, onlineType, systemInfo)).execute()?.body()
    }

    fun getRoomInfo(sid: Long, ssid: Long): RoomInfoResp? {
        return service.reqRoomInfo(sid, ssid).execute()?.body()
    }

    /**
     * themeId falls back to 107 when the caller leaves it out.
     */
    fun setGameType(sid: Long, ssid: Long, gameType: Int, themeId: Int = 107): SetGameTypeResp? {
        return service.reqSetGameType(SetGameTypeReq(sid, ssid, gameType, themeId)).execute()?.body()
    }

    fun getVideoConfig(sid: Long, ssid: Long): VideoConfigResp? {
        // The game type is read from the receiver cache at call time, so a setGameType result does
        // not reach this request unless that cache was updated first.
        val gameType = GameCenterDispatcher.getReceiverCache().gameType
        Logger.info(TAG, "reqVideoConfig sid:$sid ssid:$ssid gameType:$gameType")
        return service.reqVideoConfig(sid, ssid, gameType).execute()?.body()
    }

    /**
     * Callers must handle a null waitingList as well as a null response.
     */
    fun getWaitingList(sid: Long, ssid: Long): WaitGuestListResp? {
        return service.reqWaitingList(sid, ssid).execute()?.body()
    }

}
