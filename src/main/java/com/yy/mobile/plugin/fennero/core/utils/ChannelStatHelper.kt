package com.yy.mobile.plugin.fennero.core.utils

/**
 * 频道资料卡的统计（事件 [USER_CARD_EVENT_ID]），带上当前频道的参数
 */
object ChannelStatHelper {
    const val USER_CARD_EVENT_ID = "10714"

    fun reportEvent10714(label: String, properties: Map<String, String>? = null) {
        ChannelStatistics.sendEvent(USER_CARD_EVENT_ID, label, properties)
    }

    fun reportCustomEvent(label: String, map: Map<String, String>? = null) {
        ChannelStatistics.sendEvent(USER_CARD_EVENT_ID, label, map)
    }

    fun reportGameClick(label: String, map: Map<String, String>? = null) {
        ChannelStatistics.sendEvent(USER_CARD_EVENT_ID, label, map)
    }

    /** The user card's manager entry was shown. Label 0021 is assumed: the one before the entry's click (0022). */
    fun reportManagerEntryShow(map: Map<String, String>? = null) {
        ChannelStatistics.sendEvent(USER_CARD_EVENT_ID, "0021", map)
    }
}
