/*
 * Bundles the platform, host app name and version, business type and room game type that identify
 * a request. Its three converters hand only bizType and the current gameType to HeaderParamsApi,
 * yielding HTTP, protobuf or YY protocol headers.
 */
package com.yy.mobile.plugin.fennero.core.config

import com.yy.common.util.AppEnvironment
import com.yy.mobile.dreamer.baseapi.common.NavigationContext
import com.yy.mobile.nano.ProtoTypes
import com.yy.mobile.util.ContextHelper
import com.yy.mobile.yyprotocol.core.Uint16

/**
 * 封装 梦想者相关 与 房间，游戏 相关的请求 所有信息
 */
data class RoomGameIdentity(
    val platform: Platform = Platform.ANDROID,
    val hostName: String = NavigationContext.getInstance().hostName(),
    val hostVersion: String = ContextHelper.getLocalVer(
        AppEnvironment.getInstance().basicConfig
    ).getVersionNameWithoutSnapshot(),

    val bizType: BizType,
    var gameType: RoomGameType
) {
    companion object {
        /**
         * Built once, with default host values resolved at that moment; getNONE returns this same
         * instance every call, so any change to its gameType is seen by every caller.
         */
        private val _NONE: RoomGameIdentity = RoomGameIdentity(
            bizType = BizType.NONE,
            gameType = RoomGameType.getNone()
        )

        fun getNONE(): RoomGameIdentity {
           return _NONE
        }
    }

    /**
     * gameType is mutable, so each call reflects its value at call time.
     */
    fun toHttpHeaders(): Map<String, String> {
        return HeaderParamsApi.toHttpHeaders(bizType, gameType)
    }

    fun toPBHeadersInfo(systemInfo: String): ProtoTypes.InfoBlock {
        return HeaderParamsApi.buildRequest(systemInfo, bizType, gameType)
    }

    fun toYYPHeaders(): Map<Uint16, String> {
        return HeaderParamsApi.toProtocolHeaders(bizType, gameType)
    }

    override fun toString(): String {
        return "platform:$platform, hostName:$hostName, hostVersion:$hostVersion, bizType:$bizType, gameType:$gameType"
    }
}
