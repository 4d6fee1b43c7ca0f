/*
 * Lists business identities, each able to produce a system-info InfoBlock for protobuf requests.
 * The default system-info string joins the identity, the host's systemInfo and the app version.
 * The room game identity from RoomIdentityProvider then turns that string into an InfoBlock.
 */
package com.yy.mobile.plugin.fennero.core.config

import ServiceLocator2.ServiceLocator

import com.yy.common.util.AppContextHolder
import com.yy.mobile.dreamer.baseapi.common.HostConfigProvider
import com.yy.mobile.nano.ProtoTypes
import com.yy.mobile.util.VersionUtil
import com.yy.mobile.util.log.Logger

enum class PbBizSystemInfo(
    val bizIdentity: String) {
    DEFAULT("yym180"),
    LOVE("yym48"),
    PEIWAN("yym100"),
    MINI("yym103"),
    LIVEWORLD("yym12"),
    ;

    private fun getDefaultSystemInfo(bizIdentity: String): String {
        return bizIdentity + HostConfigProvider.getInstance().systemInfo() + VersionUtil.getVersionInfo(
            AppContextHolder.getAppContext().context
        ).version
    }

    /**
     * Uses getIdentity with its default display type. An empty InfoBlock is returned when the
     * provider, the identity or its room game identity is missing.
     */
    fun get(): ProtoTypes.InfoBlock {
        val channelConfig = ServiceLocator.getService(RoomIdentityProvider::class.java)?.getIdentity()?.roomGameIdentity
        val infoBlock = channelConfig?.getSystemInfoRequest(getDefaultSystemInfo(bizIdentity))
        Logger.info("BizIdentity", "PbBizSystemInfo: $infoBlock")
        return infoBlock ?: ProtoTypes.InfoBlock()
    }

    /**
     * Same as get, but uses the identity of the room the user is currently in.
     */
    fun getWithCurrentIdentity(): ProtoTypes.InfoBlock {
        val channelConfig = ServiceLocator.getService(RoomIdentityProvider::class.java)?.getCurInRoomIdentity()?.roomGameIdentity
        val infoBlock = channelConfig?.getSystemInfoRequest(getDefaultSystemInfo(bizIdentity))
        Logger.info("BizIdentity", "PbBizSystemInfo: $infoBlock")
        return infoBlock ?: ProtoTypes.InfoBlock()
    }
}
