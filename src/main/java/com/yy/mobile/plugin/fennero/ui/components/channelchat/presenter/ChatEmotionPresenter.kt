package com.yy.mobile.plugin.fennero.ui.components.channelchat.presenter

import ServiceLocator2.ServiceLocator
import android.content.Context
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import channel.messaging.PublicScreenMessenger
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager

class ChatEmotionPresenter(activity: Context) : BaseChatEmotionPresenter(activity) {

    companion object {
        private const val TAG = "ChatEmotionPresenter"
    }

    override fun sendMessage(message: String?, extInfo: String?) {
        LogInjectManager.info("Inject_ChatEmotionPresenter", arrayOf<Any?>("sendMessage", message, extInfo))
        // devtools links are only echoed locally, never sent to the channel
        if (message?.startsWith("devtools://") == true) {
            Logger.warn(TAG, "not support send message:$message")
            val channelChatApi = CoreApiManager.getInstance().getApi(IChannelChatApi::class.java)
            val chatMessage = ChannelMessage()
            // message cannot be null here, because the safe-call startsWith returned true, so
            // toString leaves the text unchanged.
            chatMessage.text = message.toString()
            channelChatApi.addChannelMessage(chatMessage)
            // Returning here also skips wellatoReport, so local devtools echoes are not counted.
            return
        }
        // A null or empty extInfo selects the one-argument overload, so no extra payload travels
        // with the message.
        if (extInfo.isNullOrEmpty()) {
            ServiceLocator.getService(PublicScreenMessenger::class.java)?.sendMessage(
                message
            )
        } else {
            ServiceLocator.getService(PublicScreenMessenger::class.java)?.sendMessage(
                message, extInfo
            )
        }
        // This still runs when PublicScreenMessenger is not registered and nothing was sent,
        // because the safe calls above just give null.
        wellatoReport()
    }

}
