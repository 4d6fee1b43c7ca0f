package com.yy.mobile.plugin.fennero.ui.components.channelslip

/**
 * Each implementation returns true only when upFlow is true and its own check passes.
 */
interface AddAudioEffectToShortcutEvent {
    fun enableSwipe(upFlow: Boolean): Boolean
}
