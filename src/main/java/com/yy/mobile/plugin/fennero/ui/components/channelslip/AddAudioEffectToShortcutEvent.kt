package com.yy.mobile.plugin.fennero.ui.components.channelslip

/**
 * Each implementation returns true only when upFlow is true and its own check passes.
 */
interface AddAudioEffectToShortcutEvent {
    fun enableSwipe(upFlow: Boolean): Boolean
}

/** The names the room-slide component and the interceptors use for this interface. */
typealias SwipeEnableInterceptor = AddAudioEffectToShortcutEvent
typealias SwipeInterceptor = AddAudioEffectToShortcutEvent
