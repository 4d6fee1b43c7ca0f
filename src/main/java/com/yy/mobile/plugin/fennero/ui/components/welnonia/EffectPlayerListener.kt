/*
 * Playback callbacks: onPlayStart is optional, onPlayComplete must be implemented.
 */
package com.yy.mobile.plugin.fennero.ui.components.welnonia

interface EffectPlayerListener {
    fun onPlayStart() {}
    fun onPlayComplete()
}
