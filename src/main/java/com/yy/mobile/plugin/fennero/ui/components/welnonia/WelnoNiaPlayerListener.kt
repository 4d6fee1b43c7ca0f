/*
 * Player state callbacks. Implementers must supply onPlayComplete, while onPlayStart does nothing
 * by default.
 */
package com.yy.mobile.plugin.fennero.ui.components.welnonia

interface WelnoNiaPlayerListener {

    fun onPlayStart() {}

    fun onPlayComplete()
}
