/*
 * Turns follow events pushed over a long-lived channel into chat messages for the current channel.
 * start launches a coroutine that opens the channel through SmartFlyper. For each
 * FollowObjectEntity it picks a pair of builders by followType: room events produce types 915 and
 * 916, and anchor events produce 913 and 914. Each builder fills a fresh ChannelMessage and hands
 * it to IChannelChatApi only if that API is registered; when it is absent, nothing is added.
 */
package com.yy.mobile.plugin.fennero.core.baseroom

import app.banner.UserNobleInfo
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

object FollowObjectManager {
    const val TAG = "FollowObjectManager"

    /**
     * Builds the short form from the following user's uid and nickname only; with a null user the
     * message is still added with those fields unset.
     */
    private fun appendFollowRoomMessage(msg: FollowObjectEntity) {
        val message = ChannelMessage()
        message.type = 915

        msg.user?.also {
            message.uid = it.uid
            message.nickname = it.flavorNick()
        }

        val dreamer = CoreApiManager.getInstance().getApi(IChannelChatApi::class.java)
        dreamer?.addChannelMessage(message)
    }

    private fun appendFollowRoomMessage2(msg: FollowObjectEntity) {
        // channel myself
        if (msg.sendUser?.uid == msg.user?.uid && (msg.user?.uid ?: 0L) > 0){
            return
        }

        val message = ChannelMessage()
        message.type = 916

        // Here the followed user fills the gift-boss name and data fields and the sender fills the
        // speaker fields, the reverse of how appendFollowRoomMessage uses msg.user.
        msg.user?.also {
            message.sendGiftBossName = it.flavorNick()
            message.data = it.uid
        }
        msg.sendUser?.also {
            message.uid = it.uid
            message.userNobleInfo = UserNobleInfo(it.uid)
            message.avatarUrl = it.avatar
            message.nickname = it.flavorNick()
        }

        message.text = msg.context
        msg.expand?.also {
            message.userExpandInfo = it
        }

        val dreamer = CoreApiManager.getInstance().getApi(IChannelChatApi::class.java)
        dreamer?.addChannelMessage(message, 2000L)
    }

    private fun appendFollowUserMessage(msg: FollowObjectEntity) {
        val message = ChannelMessage()
        message.type = 913

        msg.user?.also {
            message.uid = it.uid
            message.nickname = it.flavorNick()
        }
        msg.anchor?.also {
            message.data = it.uid
            message.sendGiftBossName = it.flavorNick()
        }

        // Fixed text; unlike the type 914 message, the event's context is not used.
        message.text = "关注了"

        val dreamer = CoreApiManager.getInstance().getApi(IChannelChatApi::class.java)
        dreamer?.addChannelMessage(message)
    }

    private fun appendFollowUserMessage2(msg: FollowObjectEntity) {
        val message = ChannelMessage()
        message.type = 914

        msg.user?.also {
            message.sendGiftBossName = it.flavorNick()
            message.data = it.uid
        }
        msg.sendUser?.also {
            message.uid = it.uid
            message.userNobleInfo = UserNobleInfo(it.uid)
            message.avatarUrl = it.avatar
            message.nickname = it.flavorNick()
        }

        message.text = msg.context
        msg.expand?.also {
            message.userExpandInfo = it
        }

        val dreamer = CoreApiManager.getInstance().getApi(IChannelChatApi::class.java)
        dreamer?.addChannelMessage(message, 2000L)
    }

    /**
     * Each call launches a new GlobalScope coroutine with its own service channel. consumeEach
     * suspends until that channel closes, and events whose followType is neither room nor anchor
     * are only logged.
     */
    fun start() {
        GlobalScope.launch {
            val service = SmartFlyper.getInstance().create(FollowObjectService::class.java)
            val followObjectChannel = service.followObject()
            if (followObjectChannel == null) {
                Logger.e(TAG, "followObject error")
                return@launch
            }

            followObjectChannel.consumeEach {
                Logger.i(TAG, "followObject ${it.result},msg=${it.msg}")
                if (it.followType == FollowType.room) {
                    appendFollowRoomMessage(it)
                    appendFollowRoomMessage2(it)
                } else if (it.followType == FollowType.anchor) {
                    appendFollowUserMessage(it)
                    appendFollowUserMessage2(it)
                }
            }
        }
    }
}
