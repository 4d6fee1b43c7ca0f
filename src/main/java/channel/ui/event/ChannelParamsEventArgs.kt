/*
 * Carries a channel's topSid and subSid together with arbitrary key-value data.
 */
package channel.ui.event

class ChannelParamsEventArgs(
    /** 所在频道信息 */
    val topSid: Long,
    val subSid: Long,
    /** 频道内的数据,以key-value形式传递 */
    val params: Map<String, Any>,
)
