/*
 * Listener called with the latest one-to-one channel message plus the cached list of such
 * messages.
 */
package privatechat.listener

import com.yy.dreamer.privatechat.biz.bean.ChannelOneChat0neMessage

interface PrivateChatUpdateListener : PrivateChatListenerBase {
    /**
     * 私信消息更新
     */
    fun onChannelPrivateChatUpdateMessage(lastChannelOneChat0neMessage: ChannelOneChat0neMessage, cacheChannelOneChat0neMessageList: List<ChannelOneChat0neMessage>)

}
