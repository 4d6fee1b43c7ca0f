/*
 * Callback interface that VideoPlayerLayoutHelper invokes when the video area's position or size
 * changes.
 */
package com.yy.mobile.plugin.fennero.video.helper

interface LayoutUpdateListener {
    fun onLayoutUpdate()
}
