package com.yy.mobile.plugin.fennero.core.room

import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage

/**
 * finish may be null, so implementations must check it before invoking.
 */
abstract class ChannelMessageHandler {
    /**
     * Handles [msg]; [finish] is an optional callback that takes the message.
     */
    abstract fun handleMessage(
        msg: ChannelMessage,
        finish: (( message: ChannelMessage) -> Unit)?
    ): Boolean
}
