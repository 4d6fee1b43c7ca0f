/*
 * Base for channel UI parts: holds the ChannelEventHandler for subclasses and has empty event bind
 * hooks.
 */
package com.yy.mobile.plugin.fennero.ui

import com.yy.android.sniper.api.event.EventCompat

abstract class ChannelUiBase(
    handler: ChannelEventHandler
) : EventCompat {

    protected val eventHandler = handler

    /**
     * Empty by default; subclasses override it to bind to events.
     */
    override fun onEventBind() {
    }

    override fun onEventUnBind() {
    }
}
