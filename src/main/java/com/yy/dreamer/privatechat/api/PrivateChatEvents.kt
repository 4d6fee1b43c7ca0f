/*
 * Callbacks for in-channel private chat events: channel lifecycle, kicks, ticket clicks, auth
 * results, message updates, unread counts and incoming text. Methods that take a FragmentManager
 * give the implementer a fragment tree to deliver the event into.
 */
package com.yy.dreamer.privatechat.api

import android.util.SparseArray
import androidx.fragment.app.FragmentManager
import com.yy.dreamer.privatechat.biz.bean.ChannelOneChat0neMessage

interface PrivateChatEvents {

    // 当用户离开当前频道时的回调
    fun onLeaveCurrentChannel(topSid: Long, subSid: Long)

    // 当用户加入相同的频道时的回调
    fun onJoinSameChannel()

    // 当用户成功加入频道时的回调
    fun onJoinChannelSuccess()

    // 频道多终端互踢时的回调
    fun onMultiKickNotify(fragmentManager: FragmentManager, reason: String)

    // 当用户点击票证时的回调
    fun onTicketClickEvent(fragmentManager: FragmentManager, topSid: Long, subSid: Long)

    // 当用户切换到新的子频道之前的回调
    fun onChangeSubChannelBefore(topSid: Long, subSid: Long)

    // 当频道中的私聊消息发送失败时的回调
    fun onChannelPrivateChatSendFailedEvent(failedMessage: ChannelOneChat0neMessage)

    /**
     * Auth event for a chat with toUid, carrying a reasonCode and binary props keyed by int.
     */
    fun onPrivateChatAuthEvent(reasonCode: Int, toUid: Long, context: String, props: SparseArray<ByteArray>)

    fun onChannelPrivateChatUpdateMessageEvent(
        fragmentManager: FragmentManager,
        lastChannelOneChat0neMessage: ChannelOneChat0neMessage, cacheChannelOneChat0neMessageList: List<ChannelOneChat0neMessage>)

    fun onPrivateChatUpdateUnReadCount(fragmentManager: FragmentManager, hasUnRead: Boolean, unReadUidList: List<Long>)

    /**
     * Defaults let callers omit uid, nick and text, but extInfo must always be passed.
     */
    fun onPrivateChatTextEventArgs(fromUid: Long = 0, nick: String = "", text: String = "", extInfo: Map<String, String>)

}
