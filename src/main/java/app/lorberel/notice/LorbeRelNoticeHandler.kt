/*
 * Builds a chat message that announces a user's level upgrade from a LorbeRelPub and hands it to
 * the channel chat API. The nickname is formatted once and reused for both the text and the
 * nickname field. A null nickExt or lvName becomes an empty string.
 */
package app.lorberel.notice

import com.yy.core.sollaria.entity.LorbeRelPub
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.MultiFlavorNickUtils

object LorbeRelNoticeHandler {

    const val TAG = "LorbeRelNoticeHandler"

    fun addHonorGradleChannelMessage(info: LorbeRelPub) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_LorbeRelService", "addHonorGradleChannelMessage", info)
        Logger.info(TAG, "addHonorGradleChannelMessage")
        val nickExtWithUid = MultiFlavorNickUtils.getNickExtWithUid(info.uid.toString(), info.nickExt ?: "", "")
        // With a null lvName, the text ends right after the fixed level phrase and no level name
        // follows.
        val messageText = "恭喜 $nickExtWithUid 大人物等级升至${info.lvName ?: ""}"

        val message = ChannelMessage()
        // 等级提升消息类型
        message.type = 148
        message.text = messageText
        message.uid = info.uid
        message.nickname = nickExtWithUid
        message.avatarUrl = info.iconLong
        // The level name is stored under extra_level_key as well as in the text, and it is empty
        // when lvName is null.
        message.extra = mutableMapOf(
            "extra_level_key" to (info.lvName ?: "")
        )
        // Looks up IChannelChatApi on every call instead of keeping a reference.
        CoreApiManager.getInstance().getApi(
            IChannelChatApi::class.java
        ).addChannelMessage(message)
    }
}
