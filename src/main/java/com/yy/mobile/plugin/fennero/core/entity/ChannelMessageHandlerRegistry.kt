package com.yy.mobile.plugin.fennero.core.entity

/**
 * Registry for channel message handlers
 */
object ChannelMessageHandlerRegistry : MessageHandler {

    /** Accepts a handler class; nothing is recorded */
    fun register(clazz: Class<out MessageHandler>) {
    }

    /**
     * Always false, so this object never claims any message for itself.
     */
    override fun canHandle(message: ChannelMessage): Boolean {
        return false  // Default implementation returns false
    }
}
