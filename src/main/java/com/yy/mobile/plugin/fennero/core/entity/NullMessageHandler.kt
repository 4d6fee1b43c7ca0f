/*
 * No-op handler: register ignores its argument and canHandle rejects every message.
 */
package com.yy.mobile.plugin.fennero.core.entity

object NullMessageHandler : MessageHandler {
    fun register(clazz: Class<out MessageHandler>) {}

    override fun canHandle(message: ChannelMessage): Boolean = false
}
