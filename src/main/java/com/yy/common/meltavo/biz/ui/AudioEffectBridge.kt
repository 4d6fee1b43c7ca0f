package com.yy.common.meltavo.biz.ui

/**
 * The background-music panel as its views see it: they ask it to swap between the control view
 * and the sound-effect shortcut settings.
 */
interface AudioEffectBridge {
    fun showOrHideAudioEffectShortcutSettingView(isShow: Boolean)
}
