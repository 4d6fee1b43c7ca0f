/*
 * Ties each gift scene to the scene id and statistics channel it sends to the revenue server, both
 * read from HostConfigProvider. Kotlin evaluates these arguments once, when the enum is first
 * used, so later config changes are not seen.
 */
package com.yy.mobile.plugin.fennero.core.gift

import com.yy.mobile.dreamer.baseapi.common.HostConfigProvider

/**
 * revenue 统一使用revenue server 的 业务场景枚举定义
 * @param appId：携带到后台收礼统计 的业务场景字段
 * @param usedChannel：选用的使用的收礼统计通道
 */
enum class RoomRevenueType(val appId: Long = -1, val usedChannel: Long = -1) {
    /**
     * Keeps the -1 defaults for both fields and reads no host config.
     */
    NONE,

    LOVE(
        appId = HostConfigProvider.loveRevenue().love().toLong(),
        usedChannel = HostConfigProvider.revenueChannel().love().toLong()
    ),
    VOICE_ROOM(
        appId = HostConfigProvider.loveRevenue().voice().toLong(),
        usedChannel = HostConfigProvider.revenueChannel().voice().toLong()
    ),

    LIVE_WORLD(
        appId = HostConfigProvider.loveRevenue().liveworld().toLong(),
        usedChannel = HostConfigProvider.revenueChannel().liveworld().toLong()
    ),

    MIMI_BABY(
        appId = HostConfigProvider.loveRevenue().mimi().toLong(),
        usedChannel = HostConfigProvider.revenueChannel().mimi().toLong()
    ),

    /**
     * Reuses the voice room appId but takes a fixed channel instead of one from host config.
     */
    IM(
        appId = HostConfigProvider.loveRevenue().voice().toLong(),
        usedChannel = 10042L
    )
}
