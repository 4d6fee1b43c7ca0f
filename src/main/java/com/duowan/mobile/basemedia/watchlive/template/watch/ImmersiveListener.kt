/*
 * Single-method callback for handling immersive mode, told whether orientation is landscape.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch

interface ImmersiveListener {
    fun handlerImmersive(isLandscape: Boolean)
}
