/*
 * Sends event as a label under ChannelStatistics' channel event id.
 */
package com.yy.mobile.plugin.fennero.core.utils

/**
 * 频道挂件的统计，见 [ChannelStatistics]
 */
object AlbeTroUtils {
    fun report(event: String, map: Map<String, String>? = null) {
        ChannelStatistics.report(event, map)
    }
}
