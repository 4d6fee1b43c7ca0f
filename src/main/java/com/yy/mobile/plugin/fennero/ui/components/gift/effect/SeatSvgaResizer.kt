package com.yy.mobile.plugin.fennero.ui.components.gift.effect

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * Places a seat's SVGA effect view over its seat, as [SvgaPlayerResizeLayoutManager] does;
 * [isLeftMirror] flips the effect horizontally (for seats on the left side).
 */
class SeatSvgaResizer(
    parentViewGroup: ViewGroup,
    private val currentSvgaImage: View,
    context: Context,
    gravity: Int,
    originWidth: Int,
    originHeight: Int,
    private val isLeftMirror: Boolean
) {
    private val layoutManager = SvgaPlayerResizeLayoutManager(
        parentViewGroup, currentSvgaImage, context, gravity, originWidth, originHeight, false
    )

    fun applyLayout(
        layerSizeType: Int,
        widthHeightRatio: Double,
        marginTop: Int,
        marginBottom: Int,
        x: Int,
        width: Int,
        height: Int
    ) {
        layoutManager.resizeLayer(layerSizeType, widthHeightRatio, marginTop, marginBottom, x, width, height)
        currentSvgaImage.scaleX = if (isLeftMirror) -1f else 1f
    }
}
