/*
 * Holds the log tag used by the SVGA finish and parse callbacks.
 */
package com.yy.mobile.plugin.fennero.ui.components.micwelcome

/**
 * Text 特效播放器日志
 */
object MicWelcomeTextEffectLog {
    const val TAG = "MicWelcomeTextEffectPlayer"
}
