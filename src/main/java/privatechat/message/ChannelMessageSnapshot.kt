/*
 * Mutable holder pairing the last ChannelOneChat0neMessage with its cached message list.
 */
package privatechat.message

import com.yy.dreamer.privatechat.biz.bean.ChannelOneChat0neMessage

class ChannelMessageSnapshot(
    var lastChannelOneChat0neMessage: ChannelOneChat0neMessage,
    var cacheChannelOneChat0neMessageList: List<ChannelOneChat0neMessage>
)
