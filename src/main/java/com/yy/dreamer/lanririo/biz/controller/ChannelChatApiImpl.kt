/*
 * Implements IChannelChatApi by first logging each call through LogInjectManager with its name and
 * arguments, then handing the work to PublicChatManager. The class keeps no state of its own, so
 * every call goes straight through. The addChannelMessage overloads differ only in the cache flag
 * and delay they pass on. The two id getters are the only methods that do not call
 * PublicChatManager: one looks up a container id through DartsApi and the other returns a fixed
 * view id.
 */
package com.yy.dreamer.lanririo.biz.controller

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import channel.containers.ChannelContainerIds

class ChannelChatApiImpl : IChannelChatApi() {


    override fun addChannelMessage(message: ChannelMessage) {
        LogInjectManager.info("Inject_ChannelChatApiImpl", arrayOf<Any?>("addChannelMessage", message))
        // With no flag given, the message is always sent on with toCache set to true.
        PublicChatManager.addChannelMessage(message, true)
    }

    override fun addChannelMessage(message: ChannelMessage, delay: Long) {
        LogInjectManager.info("Inject_ChannelChatApiImpl", arrayOf<Any?>("addChannelMessage", message, delay))
        // The delay is passed on with caching forced to true, as in the single-argument form.
        PublicChatManager.addChannelMessage(message, true, delay)
    }

    override fun addChannelMessage(message: ChannelMessage, toCache: Boolean) {
        LogInjectManager.info("Inject_ChannelChatApiImpl", arrayOf<Any?>("addChannelMessage", message, toCache))
        PublicChatManager.addChannelMessage(message, toCache)
    }

    override fun addChannelMessages(messages: List<ChannelMessage>?, toCache: Boolean) {
        LogInjectManager.info("Inject_ChannelChatApiImpl", arrayOf<Any?>("addChannelMessages", messages, toCache))
        PublicChatManager.addChannelMessages(messages, toCache)
    }

    override fun addHeadChannelMessage(message: ChannelMessage, weight: Int) {
        LogInjectManager.info("Inject_ChannelChatApiImpl", arrayOf<Any?>("addHeadChannelMessage", message, weight))
        // The weight is passed on unchanged; how it orders head messages is left to
        // PublicChatManager.
        PublicChatManager.addHeadChannelMessage(message, weight)
    }

    override fun addHeadChannelMessages(messages: List<ChannelMessage>?, weight: Int) {
        LogInjectManager.info("Inject_ChannelChatApiImpl", arrayOf<Any?>("addHeadChannelMessages", messages, weight))
        PublicChatManager.addHeadChannelMessages(messages, weight)
    }

    override fun appendChannelMessage(message: ChannelMessage, toCache: Boolean) {
        LogInjectManager.info("Inject_ChannelChatApiImpl", arrayOf<Any?>("appendChannelMessage", message, toCache))
        PublicChatManager.appendChannelMessage(message, toCache)
    }

    override fun appendChannelMessages(messages: List<ChannelMessage>?, toCache: Boolean) {
        LogInjectManager.info("Inject_ChannelChatApiImpl", arrayOf<Any?>("appendChannelMessages", messages, toCache))
        // The list goes to the same PublicChatManager.addChannelMessages call that
        // addChannelMessages uses, not to appendChannelMessage.
        PublicChatManager.addChannelMessages(messages, toCache)
    }

    override fun disposeMessages() {
        LogInjectManager.info("Inject_ChannelChatApiImpl", arrayOf<Any?>("disposeMessages"))
        PublicChatManager.disposeMessages()
    }

    override fun getChatContainerId(): Int {
        LogInjectManager.info("Inject_ChannelChatApiImpl", arrayOf<Any?>("getChatContainerId"))
        // When no ChannelContainerIds implementation is found, the lookup yields null and the
        // method returns 0.
        return DartsApi.getDartsNullable(ChannelContainerIds::class.java)?.getChatContainerId() ?: 0
    }

    override fun getChatViewId(): Int {
        LogInjectManager.info("Inject_ChannelChatApiImpl", arrayOf<Any?>("getChatViewId"))
        // The chat view id is fixed, unlike the container id, which is looked up at each call.
        return R.id.chat
    }

    override fun hasTargetChannelMessage(message: ChannelMessage?): Boolean {
        LogInjectManager.info("Inject_ChannelChatApiImpl", arrayOf<Any?>("hasTargetChannelMessage", message))
        // The null check and the matching rule are both left to PublicChatManager.containsMessage.
        return PublicChatManager.containsMessage(message)
    }

    override fun unSubScribeMessage() {
        LogInjectManager.info("Inject_ChannelChatApiImpl", arrayOf<Any?>("unSubScribeMessage"))
        PublicChatManager.unsubscribeMessage()
    }

    override fun updateChannelMessage(message: ChannelMessage) {
        LogInjectManager.info("Inject_ChannelChatApiImpl", arrayOf<Any?>("updateChannelMessage", message))
        PublicChatManager.updateChannelMessage(message)
    }
}
