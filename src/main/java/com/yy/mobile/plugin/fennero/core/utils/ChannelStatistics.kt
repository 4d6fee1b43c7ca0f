/*
 * Every report here ends in sendEvent. It takes the channel's common parameters, lays the caller's
 * params over them, logs the merged map and hands it to the statistics service from
 * ServiceLocator. Label-only methods use event 10707. reportPage sends the page id as the event
 * with label 0001. reportEventTrack first turns any parameter values into text.
 */
package com.yy.mobile.plugin.fennero.core.utils

import ServiceLocator2.ServiceLocator
import com.yy.mobile.util.log.Logger
import statistic.StatisticReporter as StatisticsService

/**
 * 频道内的点击、开关、页面统计：事件 id 默认是频道事件 [CHANNEL_EVENT_ID]，
 * 每条都带上频道公共参数（sid、ssid、主播、玩法、房间类型）。
 */
object ChannelStatistics {
    private const val TAG = "ChannelStatistics"

    /** 频道内操作的事件 id */
    const val CHANNEL_EVENT_ID = "10707"

    /** 页面展示的标签 */
    private const val PAGE_SHOW_LABEL = "0001"

    /** 频道公共参数 */
    @JvmStatic
    fun commonParams(): MutableMap<String, String> = StatReporter.getCommonMapProperties()

    @JvmStatic
    fun commonProperty(): MutableMap<String, String> = commonParams()

    @JvmStatic
    @JvmOverloads
    fun report(label: String, params: Map<String, String>? = null) {
        // The label-only methods above and below all route through here with event 10707.
        sendEvent(CHANNEL_EVENT_ID, label, params)
    }

    @JvmStatic
    fun reportClick(label: String) = report(label)

    @JvmStatic
    fun reportSwitch(label: String) = report(label)

    @JvmStatic
    fun reportWithParams(label: String, params: Map<String, String>?) = report(label, params)

    /** 页面展示：事件 id 是页面 id */
    @JvmStatic
    fun reportPage(pageId: String) = sendEvent(pageId, PAGE_SHOW_LABEL, null)

    @JvmStatic
    @JvmOverloads
    fun reportEvent(label: String, params: Map<String, String>? = null) = report(label, params)

    /**
     * Unlike the overload above, the first argument here is the event id, not the label.
     */
    @JvmStatic
    fun reportEvent(eventId: String, label: String, params: Map<String, String>?) =
        sendEvent(eventId, label, params)

    /** 埋点：[eventId] 为空时用频道事件 id，参数值按文字上报 */
    @JvmStatic
    fun reportEventTrack(label: String, eventId: String?, params: Map<String, *>?) {
        // A null value becomes an empty string. For example, {count=3, tag=null} is sent as count
        // "3" and tag "".
        sendEvent(eventId ?: CHANNEL_EVENT_ID, label, params?.mapValues { it.value?.toString() ?: "" })
    }

    /** 带上公共参数后发出，[params] 覆盖同名的公共参数 */
    @JvmStatic
    fun sendEvent(eventId: String, label: String, params: Map<String, String>?) {
        val all = commonParams()
        params?.let { all.putAll(it) }
        Logger.info(TAG, "sendEvent eventId:$eventId label:$label params:$all")
        // With no statistics service registered, the event is logged and then dropped.
        ServiceLocator.getService(StatisticsService::class.java)?.sendEventStatistic(eventId, label, all)
    }
}
