/*
 * Contract the manager uses to play seat text effects and stop them.
 */
package com.yy.mobile.plugin.fennero.ui.components.micwelcome

import com.yy.mobile.plugin.fennero.ui.data.ElveZa

interface TextEffectContainer {
    fun play(seatEffects: List<ElveZa>, callback: EffectCallback)
    fun stop()
    fun release()
}
