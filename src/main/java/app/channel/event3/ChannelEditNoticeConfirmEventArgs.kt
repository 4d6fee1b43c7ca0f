/*
 * Immutable holder for top and sub channel ids plus a parameter map for a confirmed notice edit;
 * each getter logs its call before returning the stored value.
 */
package app.channel.event3

import com.baidu.yy.mobile.pandora.base.LogInjectManager

// 编辑公告信息时的确认
public class ChannelEditNoticeConfirmEventArgs(private val topSid: Long,
                                               private val subSid: Long,
                                               private val params: Map<String, Any>) {

    /**
     * Returns the same map reference that was passed in, so later changes by its owner remain
     * visible.
     */
    public fun getParams(): Map<String, Any> {
        LogInjectManager.info("Inject_ChannelEditNoticeConfirmEventArgs", arrayOf<Any?>("getParams"))
        return params
    }

    public fun getSubSid(): Long {
        LogInjectManager.info("Inject_ChannelEditNoticeConfirmEventArgs", arrayOf<Any?>("getSubSid"))
        return subSid
    }

    public fun getTopSid(): Long {
        LogInjectManager.info("Inject_ChannelEditNoticeConfirmEventArgs", arrayOf<Any?>("getTopSid"))
        return topSid
    }

}
