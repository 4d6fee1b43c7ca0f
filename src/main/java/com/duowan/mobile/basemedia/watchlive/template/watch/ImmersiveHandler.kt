/*
 * Applies immersive display for landscape or portrait orientation.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch

interface ImmersiveHandler {
    /**
     * 处理沉浸式
     */
    fun handlerImmersive(isLandscape: Boolean)
}
