/*
 * Sends an event under any event id through ChannelStatistics.sendEvent. There the channel's
 * common parameters are merged with params.
 */
package com.yy.mobile.plugin.fennero.core.utils

/**
 * 频道内操作的统计：按事件 id 上报，带上当前频道的参数
 */
object AlbeTroHelper {
    /** 当前频道的统计参数（sid、ssid、主播、玩法、房间类型） */
    fun currentChannelId(): MutableMap<String, String> = ChannelStatistics.commonParams()

    fun reportEvent(eventId: String, label: String, params: Map<String, String>?) {
        ChannelStatistics.sendEvent(eventId, label, params)
    }
}
