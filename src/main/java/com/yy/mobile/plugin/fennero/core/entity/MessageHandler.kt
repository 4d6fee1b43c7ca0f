/*
 * Lets an implementation report, for each ChannelMessage, whether it can handle that message.
 */
package com.yy.mobile.plugin.fennero.core.entity

interface MessageHandler {
    fun canHandle(message: ChannelMessage): Boolean
}
