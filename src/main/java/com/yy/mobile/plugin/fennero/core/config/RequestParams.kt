/*
 * Builds the identity data sent with requests from this module: a string header map for HTTP, a
 * protobuf platform-info message, and a numeric-key header map for protocol calls. All three take
 * the same business type and room game type. The HTTP and protobuf variants also read the current
 * room, the device id and the app context from shared singletons. The protobuf variant also embeds
 * the session id from SessionInfo, which creates that id on first use.
 */
package com.yy.mobile.plugin.fennero.core.config

import com.yy.common.util.AppContextHolder
import com.yy.hiidostatis.api.WellatoSDK
import com.yy.mobile.dreamer.baseapi.common.AppInfoProvider
import com.yy.mobile.nano.BizProto.ProtoBizInfo
import com.yy.mobile.nano.BizProto.ProtoPlatformInfo
import com.yy.mobile.util.DeviceUtils
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.AppUtils
import com.yy.mobile.yyprotocol.core.Uint16
import ServiceLocator2.ServiceLocator
import app.channel.room.RoomController as RoomService

/**
 * built request params for http and protocol
 */
object RequestParams {
    private val TAG = "HeaderParamsApi"

    /**
     * @return map of (key, value) for http headers
     */
    fun toHttpHeaders(bizType: BizType, gameType: RoomGameType): Map<String, String> {
        // The room service lookup here is null-safe, so with no cached room roomType is null and
        // the room type header becomes the string "null" through toString.
        val currentRoomDetail = ServiceLocator.getCore(RoomService::class.java)?.getCachedRoomDetailInfo()
        val roomType = currentRoomDetail?.roomTag?.roomTagId
        Logger.info(TAG, "toHttpHeaders: roomTagId: $roomType")
        return mapOf(
            "x-fts-business-type" to bizType.value,
            "x-fts-game-type" to gameType.gameTypeValue.toString(),
            "x-fts-sub-game-type" to gameType.subTypeValue.toString(),
            "x-fts-hdid" to (WellatoSDK.instance().getHdid(AppContextHolder.getInstance().appContext) ?: ""),
            "x-fts-room-type" to roomType.toString()
        )
    }

    fun buildRequest(systemInfo: String, bizType: BizType, gameType: RoomGameType): ProtoPlatformInfo = ProtoPlatformInfo().apply {
        this.systemInfo = systemInfo
        platform = 3
        bizInfo = ProtoBizInfo().also { info ->
            info.platform = 3
            info.hostName = AppInfoProvider.getInstance().hostName()
            info.version = AppUtils.getAppVersion(AppContextHolder.getInstance().appContext).versionName // 取客户端版本号
            info.businessType = bizType.value
            info.gameType = gameType.gameTypeValue
            info.subGameType = gameType.subTypeValue
            info.hdid = WellatoSDK.instance().getHdid(AppContextHolder.getInstance().appContext)
            info.roomId = ServiceLocator.getCore(RoomService::class.java).roomId
            info.deviceInfo = DeviceUtils.getDeviceInfo(AppContextHolder.getInstance().appContext)
            // SessionInfo returns the same session id on each call until a channel change clears
            // it, so requests in one channel share one id.
            info.sessionId = SessionInfo.getSessionId()
        }
    }

    /**
     * @return map of (key, value) for protocol headers
     */
    fun toProtocolHeaders(bizType: BizType, gameType: RoomGameType): Map<Uint16, String> = mapOf(
        Uint16(1003) to bizType.value,
        Uint16(1004) to gameType.gameTypeValue.toString(),
        Uint16(1005) to gameType.subTypeValue.toString(),
    )
}
