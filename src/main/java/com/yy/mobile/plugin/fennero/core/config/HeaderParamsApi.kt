/*
 * Builds request metadata from a business type and a game type pair in three forms: an HTTP header
 * map, a protocol header map keyed by Uint16 tags, and a ProtoTypes.InfoBlock. The HTTP and
 * InfoBlock forms also read the device hdid and room data from RoomController through
 * ServiceLocator.
 */
package com.yy.mobile.plugin.fennero.core.config

import ServiceLocator2.ServiceLocator

import app.channel.room.RoomController
import com.yy.common.util.AppContextHolder
import com.yy.hiidostatis.api.WellatoSDK
import com.yy.mobile.dreamer.baseapi.common.HostConfigProvider
import com.yy.mobile.nano.ProtoTypes
import com.yy.mobile.util.ChannelUtil
import com.yy.mobile.util.VersionUtil
import com.yy.mobile.util.log.Logger
import com.yy.mobile.yyprotocol.core.Uint16

object HeaderParamsApi {

    private const val TAG = "HeaderParamsApi"

    fun toHttpHeaders(bizType: BizType, gameType: RoomGameType): Map<String, String> {
        val cachedRoomDetailInfo = ServiceLocator.getService(RoomController::class.java)?.getCachedRoomDetailInfo()
        val roomTagId = cachedRoomDetailInfo?.roomTag?.roomTagId
        Logger.debug(TAG, "toHttpHeaders: roomTagId: $roomTagId")
        // If RoomController or its cached room detail is absent, roomTagId is null and the
        // room-type header becomes the string "null". A null hdid becomes an empty string.
        return mapOf(
            "x-fts-business-type" to bizType.value,
            "x-fts-game-type" to gameType.gameType.toString() ,
            "x-fts-sub-game-type" to gameType.gameSubType.toString(),
            "x-fts-hdid" to (WellatoSDK.instance().getHdid(AppContextHolder.getAppContext().context) ?: ""),
            "x-fts-room-type" to roomTagId.toString()
        )
    }

    fun toProtocolHeaders(bizType: BizType, gameType: RoomGameType): Map<Uint16, String> {
        // Carries the same three values as the first three HTTP headers, keyed by the numeric tags
        // 1003 to 1005.
        return mapOf(
            Uint16(1003) to bizType.value,
            Uint16(1004) to gameType.gameType.toString() ,
            Uint16(1005) to gameType.gameSubType.toString()
        )
    }

    /**
     * Both the InfoBlock type and the header type are set to 3. roomId falls back to 0 when no
     * RoomController is registered. sessionId comes from PbSessionInfo, which may create and cache
     * a new id during this call.
     */
    fun buildRequest(systemInfo: String, bizType: BizType, gameType: RoomGameType): ProtoTypes.InfoBlock {
        val request = ProtoTypes.InfoBlock()
            request.systemInfo = systemInfo
            request.type = 3
            request.header = ProtoTypes.RequestHeader()
            request.header.type = 3
            request.header.hostName = HostConfigProvider.getInstance().hostName()
            request.header.hostVersion =
                VersionUtil.getVersionInfo(AppContextHolder.getAppContext().context).version
            request.header.bizType = bizType.value
            request.header.gameType = gameType.gameType
            request.header.subGameType = gameType.gameSubType
            request.header.hdid =
                WellatoSDK.instance().getHdid(AppContextHolder.getAppContext().context)
            request.header.roomId =
                ServiceLocator.getService(RoomController::class.java)?.getRoomId() ?: 0L
            request.header.channel =
                ChannelUtil.getChannel(AppContextHolder.getAppContext().context)
            request.header.sessionId = PbSessionInfo.getSessionId()
            return request
    }
}
