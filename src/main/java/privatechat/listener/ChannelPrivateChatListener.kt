/*
 * Callback for channel private chat updates that passes the latest message together with the
 * cached message list.
 */
package privatechat.listener

import com.yy.dreamer.privatechat.biz.bean.ChannelOneChat0neMessage

interface ChannelPrivateChatListener : ChatEventCallback {
    fun onChannelPrivateChatUpdateMessage(
        lastChannelOneChat0neMessage: ChannelOneChat0neMessage,
        cacheChannelOneChat0neMessageList: List<ChannelOneChat0neMessage>
    )
}
