/*
 * Holds the per-room settings (platform, host name, host version, biz type and game type) used to
 * build outgoing requests. The three request helpers each pass bizType and gameType to
 * HeaderParamsApi, which turns them into HTTP header params, a system-info InfoBlock, or
 * Uint16-keyed protocol headers. gameType is a var, so the helpers use whatever game type was last
 * assigned. hostName and hostVersion defaults are read from their providers at each construction
 * that omits them.
 */
package com.yy.mobile.plugin.fennero.core.config

import com.yy.common.util.AppContextHolder
import com.yy.mobile.dreamer.baseapi.common.HostConfigProvider
import com.yy.mobile.nano.ProtoTypes
import com.yy.mobile.util.VersionUtil
import com.yy.mobile.yyprotocol.core.Uint16

data class ChannelConfig(
    val platform: Platform = Platform.ANDROID,
    val hostName: String = HostConfigProvider.get().hostName(), // 主机名称
    val hostVersion: String = VersionUtil.getLocalVer(
        AppContextHolder.get().basicConfig()
    ).getVersionNameWithoutSnapshot(),
    val bizType: BizType,
    var gameType: RoomGameType) {

    companion object {
        /**
         * Built once, on first use of the companion, so its host fields are read from the
         * providers at that moment; getDefault returns this same shared instance each time, and
         * its gameType var can be reassigned by any holder.
         */
        private val DEFAULT = ChannelConfig(
            bizType = BizType.NONE,
            gameType = RoomGameType.getNone()
        )

        fun getDefault(): ChannelConfig = DEFAULT
    }

    fun getParams(): Map<String, String> {
        return HeaderParamsApi.toHttpHeaders(bizType, gameType)
    }

    fun getSystemInfoRequest(systemInfo: String): ProtoTypes.InfoBlock {
        return HeaderParamsApi.buildRequest(systemInfo, bizType, gameType)
    }

    /**
     * 根据 bizType 和 gameType 构建协议头 headerMap
     */
    fun getHeaderMap(): Map<Uint16, String> {
        return HeaderParamsApi.toProtocolHeaders(bizType, gameType)
    }

    override fun toString(): String {
        return "platform:$platform, hostName:$hostName, hostVersion:$hostVersion, bizType:$bizType, gameType:$gameType"
    }

}
