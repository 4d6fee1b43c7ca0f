/*
 * Outgoing event channel of the private chat module. Each method publishes one kind of event:
 * local message updates, unread count changes, report text, newly arrived in-channel messages, or
 * failed sends.
 */
package com.yy.dreamer.privatechat.api

import com.yy.dreamer.privatechat.biz.bean.ChannelOneChat0neMessage

interface PrivateChatSender {
    /**
     * 频道私聊消息本地消息更新本地消息
     * */
    fun sendChannelPrivateChatUpdateMessageEvent(lastChannelOneChat0neMessage: ChannelOneChat0neMessage, cacheChannelOneChat0neMessageList: List<ChannelOneChat0neMessage>)

    /**
     * 频道私聊消息未读数量发生变化时更新本地消息
     * */
    fun sendChannelPrivateChatUpdateUnReadCountEvent(hasUnRead: Boolean, unReadUidList: List<Long>)

    /**
     *  发送频道的举报内容
     */
    fun sendAlbeTroPublicChatMessageEvent(text: String, uid: Long)

    /**
     *  收到房中私聊新消息
     */
    fun sendOnChannelPrivateNewMessageArrival(fromUid: Long, nick: String, text: String, extInfo: Map<String, String>)

    /**
     * 频道私聊消息发送失败
     * */
    fun sendChannelPrivateChatSendFailedEvent(failedMessage: ChannelOneChat0neMessage)

}
