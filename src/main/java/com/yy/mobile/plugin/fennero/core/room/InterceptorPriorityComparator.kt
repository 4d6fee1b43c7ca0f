/*
 * Orders ChannelJoinInterceptors by ascending priority(), so lower values sort first and equal
 * priorities compare as zero.
 */
package com.yy.mobile.plugin.fennero.core.room

import channelapi.ChannelJoinInterceptor
import java.util.Comparator

class InterceptorPriorityComparator : Comparator<ChannelJoinInterceptor> {
    override fun compare(first: ChannelJoinInterceptor, second: ChannelJoinInterceptor): Int {
        return first.priority().compareTo(second.priority())
    }
}
