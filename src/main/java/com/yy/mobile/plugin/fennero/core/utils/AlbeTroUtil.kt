/*
 * Reports event as a label under the channel event id; properties may be omitted.
 */
package com.yy.mobile.plugin.fennero.core.utils

/**
 * 频道挂件（侧边轮播）的点击与曝光统计，见 [ChannelStatistics]
 */
object AlbeTroUtil {
    fun report(event: String, properties: Map<String, String>? = null) {
        ChannelStatistics.report(event, properties)
    }
}
