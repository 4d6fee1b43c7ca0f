/*
 * Singleton that receives private chat channel events and routes each one in one of two ways.
 * Channel lifecycle, auth, send-failure and incoming text events are logged and handed straight to
 * PrivateChatCoreImpl. Events that carry a FragmentManager are delivered to the UI instead. These
 * are message updates, unread counts, multi-device kicks and ticket clicks. findBehaviorFragments
 * walks the fragment tree recursively and collects every fragment that implements the matching
 * listener type, and findBehaviorInvokeAction calls the event on each one in the order found. The
 * object holds no state between calls.
 */
package com.yy.dreamer.privatechat.api

import android.util.SparseArray
import androidx.fragment.app.FragmentManager
import com.yy.dreamer.privatechat.biz.bean.ChannelOneChat0neMessage
import com.yy.dreamer.privatechat.core.PrivateChatCoreImpl
import com.yy.mobile.util.log.Logger
import privatechat.listener.ChannelPrivateChatListener
import privatechat.listener.ChatEventCallback
import privatechat.listener.MultiKickListener
import privatechat.listener.TicketClickListener
import privatechat.listener.UnReadCountListener

/**
 * An enum with one constant serves as a process-wide singleton, reached as
 * PrivateChatBehaviorApi.INSTANCE.
 */
enum class PrivateChatBehaviorApi : PrivateChatBehaviorContract {
    INSTANCE;

    companion object {
        private const val TAG = "PrivateChatBehaviorApi"
    }

    /**
     * Depth-first search that adds each fragment matching behaviorClz and then recurses into that
     * fragment's child manager, so a parent comes before its descendants. For example, top-level A
     * (matching) holding child B (matching), followed by sibling C (matching), gives [A, B, C].
     * Returns an empty list when nothing matches.
     */
    private fun <T : ChatEventCallback> findBehaviorFragments(
        fragmentManager: FragmentManager, behaviorClz: Class<T>
    ): List<T> {
        val find = mutableListOf<T>()
        fragmentManager.fragments.forEach { childFragment ->
            if (behaviorClz.isInstance(childFragment)) {
                // The cast cannot fail because isInstance has just confirmed the runtime type; the
                // unchecked warning comes only from T being erased.
                find.add(childFragment as T)
            }
            //递归子Fragment
            if (childFragment.isAdded) {
                val childFragmentManager = childFragment.childFragmentManager
                val childFragmentList = findBehaviorFragments(childFragmentManager, behaviorClz)
                if (childFragmentList.isNotEmpty()) {
                    find.addAll(childFragmentList)
                }
            }
        }
        return find
    }

    /**
     * Collects all matches first, then runs action on each in traversal order; when none match,
     * the event ends after the debug log.
     */
    private fun <T : ChatEventCallback> findBehaviorInvokeAction(
        fragmentManager: FragmentManager, behaviorClz: Class<T>, action: (T) -> Unit
    ) {
        Logger.debug(TAG, "findBehaviorInvokeAction")
        findBehaviorFragments(fragmentManager, behaviorClz).forEach { behavior ->
            action(behavior)
        }
    }

    /**
     * Events without a FragmentManager, like this one, go straight to the core and never touch the
     * fragment tree.
     */
    override fun onChangeSubChannelBefore(topSid: Long, subSid: Long) {
        Logger.debug(TAG, "onChangeSubChannelBefore topSid $topSid subSid $subSid")
        PrivateChatCoreImpl.onChangeSubChannelBefore(topSid, subSid)
    }

    override fun onChannelPrivateChatSendFailedEvent(failedMessage: ChannelOneChat0neMessage) {
        Logger.debug(TAG, "onChangeSubChannelBefore failedMessage $failedMessage")
        PrivateChatCoreImpl.onChannelPrivateChatSendFailedEvent(failedMessage)
    }

    override fun onChannelPrivateChatUpdateMessageEvent(
        fragmentManager: FragmentManager,
        lastChannelOneChat0neMessage: ChannelOneChat0neMessage,
        cacheChannelOneChat0neMessageList: List<ChannelOneChat0neMessage>
    ) {
        Logger.debug(
            TAG,
            "onChangeSubChannelBefore lastChannelOneChat0neMessage $lastChannelOneChat0neMessage"
        )
        // Every ChannelPrivateChatListener found in the tree receives the same newest message and
        // the same cached list.
        findBehaviorInvokeAction(fragmentManager, ChannelPrivateChatListener::class.java) {
            it.onChannelPrivateChatUpdateMessage(
                lastChannelOneChat0neMessage,
                cacheChannelOneChat0neMessageList
            )
        }
    }

    override fun onJoinChannelSuccess() {
        Logger.debug(TAG, "onJoinChannelSuccess")
        PrivateChatCoreImpl.onJoinChannelSuccess()
    }

    override fun onJoinSameChannel() {
        Logger.debug(TAG, "onJoinSameChannel")
        PrivateChatCoreImpl.onJoinSameChannel()
    }

    override fun onLeaveCurrentChannel(topSid: Long, subSid: Long) {
        Logger.debug(TAG, "onLeaveCurrentChannel topSid $topSid subSid $subSid")
        PrivateChatCoreImpl.onLeaveCurrentChannel(topSid, subSid)
    }

    override fun onMultiKickNotify(fragmentManager: FragmentManager, reason: String) {
        Logger.debug(TAG, "onMultiKickNotify reason $reason")
        findBehaviorInvokeAction(fragmentManager, MultiKickListener::class.java) {
            it.onMultiKickNotify(reason)
        }
    }

    override fun onPrivateChatAuthEvent(
        reasonCode: Int,
        toUid: Long,
        context: String,
        props: SparseArray<ByteArray>
    ) {
        Logger.debug(TAG, "onPrivateChatAuthEvent reasonCode $reasonCode, toUid $toUid")
        PrivateChatCoreImpl.onPrivateChatAuthEvent(reasonCode, toUid, context, props)
    }

    override fun onPrivateChatTextEventArgs(
        fromUid: Long,
        nick: String,
        text: String,
        extInfo: Map<String, String>
    ) {
        // Logged at info level and with the message text, unlike the other events here, which log
        // at debug.
        Logger.info(
            TAG,
            "#房内私聊# onPrivateChatTextEventArgs fromUid $fromUid, nick $nick, text $text"
        )
        PrivateChatCoreImpl.onPrivateChatTextEvent(fromUid, nick, text, extInfo)

    }

    override fun onPrivateChatUpdateUnReadCount(
        fragmentManager: FragmentManager,
        hasUnRead: Boolean,
        unReadUidList: List<Long>
    ) {
        Logger.debug(
            TAG,
            "onPrivateChatUpdateUnReadCountBehavior hasUnRead $hasUnRead, unReadUidList $unReadUidList"
        )
        findBehaviorInvokeAction(fragmentManager, UnReadCountListener::class.java) {
            it.onPrivateChatUpdateUnReadCount(hasUnRead, unReadUidList)
        }
    }

    override fun onTicketClickEvent(fragmentManager: FragmentManager, topSid: Long, subSid: Long) {
        Logger.debug(TAG, "onTicketClickEvent topSid $topSid, subSid $subSid")
        findBehaviorInvokeAction(fragmentManager, TicketClickListener::class.java) {
            it.onTicketClickEvent(topSid, subSid)
        }
    }

}
