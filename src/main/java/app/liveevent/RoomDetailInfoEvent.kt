/*
 * Bridges PrivateChatSender callbacks onto the app's default EventBus. Each method wraps its
 * arguments in one event object and posts it, so subscribers react without holding a reference to
 * the SDK. No state is kept and nothing is returned. Whether anything happens after a post depends
 * only on who has subscribed to each event type on EventBus.
 */
package app.liveevent

import app.channel.admin.ChatMessage
import app.channel.admin.TextWithUid
import app.channel.admin.UnreadState
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.dreamer.privatechat.api.PrivateChatSender
import com.yy.dreamer.privatechat.biz.bean.ChannelOneChat0neMessage
import com.yy.mobile.EventBus
import privatechat.message.ChannelMessageSnapshot
import privatechat.message.FailedMessageHolder

class RoomDetailInfoEvent : PrivateChatSender {

    override fun sendChannelPrivateChatUpdateUnReadCountEvent(
        hasUnRead: Boolean,
        unReadUidList: List<Long>
    ) {
        LogInjectManager.info("Inject_PrivateChatEventApi",arrayOf("sendChannelPrivateChatUpdateUnReadCountEvent",hasUnRead,unReadUidList));
        // The flag and the uid list travel in one UnreadState object, so a subscriber always
        // receives them together.
        EventBus.getDefault()
            .post(UnreadState(hasUnRead, unReadUidList))
    }

    override fun sendAlbeTroPublicChatMessageEvent(
        text: String,
        uid: Long
    ) {
        LogInjectManager.info("Inject_PrivateChatEventApi",arrayOf("sendAlbeTroPublicChatMessageEvent",text,uid));
        // The text and uid are posted as a TextWithUid. Subscribers must listen for that type, not
        // for a plain string.
        EventBus.getDefault()
            .post(TextWithUid(text, uid))
    }

    override fun sendOnChannelPrivateNewMessageArrival(
        fromUid: Long,
        nick: String,
        text: String,
        extInfo: Map<String, String>
    ) {
        LogInjectManager.info("Inject_PrivateChatEventApi",arrayOf("sendOnChannelPrivateNewMessageArrival",fromUid,nick,text,extInfo));
        // The sender uid, nick, text and extInfo map are handed to ChatMessage in that order,
        // unchanged by this method.
        EventBus.getDefault()
            .post(ChatMessage(fromUid, nick, text, extInfo))
    }

    override fun sendChannelPrivateChatSendFailedEvent(failedMessage: ChannelOneChat0neMessage) {
        LogInjectManager.info("Inject_PrivateChatEventApi",arrayOf("sendChannelPrivateChatSendFailedEvent",failedMessage));
        // A FailedMessageHolder is posted instead of the bare message, so subscribers register for
        // that wrapper type.
        EventBus.getDefault().post(FailedMessageHolder(failedMessage))
    }

    override fun sendChannelPrivateChatUpdateMessageEvent(
        lastChannelOneChat0neMessage: ChannelOneChat0neMessage,
        cacheChannelOneChat0neMessageList: List<ChannelOneChat0neMessage>
    ) {

        LogInjectManager.info("Inject_PrivateChatEventApi",arrayOf("sendChannelPrivateChatUpdateMessageEvent",lastChannelOneChat0neMessage,cacheChannelOneChat0neMessageList));
        // The latest message and the cached list go out together in one ChannelMessageSnapshot, so
        // a subscriber receives both in a single event.
        EventBus.getDefault()
            .post(ChannelMessageSnapshot(lastChannelOneChat0neMessage, cacheChannelOneChat0neMessageList))
    }
}
