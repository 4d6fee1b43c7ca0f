package com.yy.mobile.plugin.fennero.core.utils

/**
 * The room menu's statistics, as the bottom-sheet actions report them: each entry hands on to the
 * room's reporters (WellatoReporter, ChannelStatistics).
 */
object ChannelReporter {

    @JvmStatic
    @JvmOverloads
    fun reportEvent(eventId: String, needCommonPro: Boolean = true) =
        WellatoReporter.reportEventWithOptionalCommon(eventId, needCommonPro)

    @JvmStatic
    fun reportClick(label: String) = ChannelStatistics.reportClick(label)

    @JvmStatic
    @JvmOverloads
    fun reportCustomEvent(label: String, event: String, extras: Map<String, String>? = null) =
        WellatoReporter.reportCustomEvent(label, event, extras)

    @JvmStatic
    @JvmOverloads
    fun reportRoomGiftAction(label: String, customMap: Map<String, String>? = null) =
        WellatoReporter.reportRoomGiftAction(label, customMap)

    @JvmStatic
    fun buildCommonParams(): MutableMap<String, String> = WellatoReporter.buildCommonParams()

    @JvmStatic
    fun buildSidParams(): MutableMap<String, String> = WellatoReporter.buildSidParams()
}
