/*
 * Mutable wrapper around one ChannelOneChat0neMessage held as failedMessage.
 */
package privatechat.message

import com.yy.dreamer.privatechat.biz.bean.ChannelOneChat0neMessage

class FailedMessageHolder(
    var failedMessage: ChannelOneChat0neMessage
)
