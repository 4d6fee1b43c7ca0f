/*
 * Immutable pair of top and sub channel ids for a ticket channel click, each returned by a getter
 * that logs its call first.
 */
package app.channel.event3

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * 门票频道点击
 */
public class ChannelTicketClickEventArgs(private val topSid: Long,
                                         private val subSid: Long) {

    public fun getSubSid(): Long {
        LogInjectManager.info("Inject_ChannelTicketClickEventArgs", arrayOf<Any?>("getSubSid"))
        return subSid
    }

    public fun getTopSid(): Long {
        LogInjectManager.info("Inject_ChannelTicketClickEventArgs", arrayOf<Any?>("getTopSid"))
        return topSid
    }

}
