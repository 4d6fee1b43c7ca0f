package com.yy.mobile.plugin.fennero.core.entity

/**
 * Registry for channel message handlers
 */
object ChannelMessageHandlerRegistry : ChannelMessageHandler {

    /** Accepts a handler class; nothing is recorded */
    fun register(clazz: Class<out ChannelMessageHandler>) {
    }

    /**
     * Always false, so this object never claims any message for itself.
     */
    override fun canHandle(message: ChannelMessage): Boolean {
        return false  // Default implementation returns false
    }
}
