package com.yy.mobile.plugin.fennero.ui.components.gift.effect

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.yy.mobile.util.log.Logger

/**
 * Lays out a gift effect player view inside its parent.
 *
 * [resizeLayer] takes the layer size type of the effect: [TYPE_EXACT] places the player at x/y
 * with the given width and height (a seat effect); [TYPE_FULL_SCREEN] fills the parent; every
 * other type spans the parent's width (or [targetWidth] when the parent view has a target size),
 * with the height from the width/height ratio when there is one, and the top and bottom margins.
 */
class SvgaPlayerResizeLayoutManager(
    private val parent: ViewGroup,
    private val target: View,
    private val context: Context,
    private val layoutSizeType: Int,
    private val targetWidth: Int,
    private val targetHeight: Int,
    private val hasBackground: Boolean
) {

    fun resizeLayer(
        layerSizeType: Int,
        widthHeightRatio: Double,
        marginTop: Int,
        marginBottom: Int,
        x: Int,
        width: Int,
        height: Int
    ) {
        val params = (target.layoutParams as? ViewGroup.MarginLayoutParams)
            ?: FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        when {
            layerSizeType == TYPE_EXACT -> {
                params.width = width
                params.height = height
                params.topMargin = 0
                params.bottomMargin = 0
                target.translationX = x.toFloat()
                target.translationY = marginTop.toFloat()
            }
            layerSizeType == TYPE_FULL_SCREEN -> {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                params.topMargin = marginTop
                params.bottomMargin = marginBottom
                target.translationX = 0f
                target.translationY = 0f
            }
            else -> {
                val layerWidth = if (layoutSizeType == TYPE_TARGET_SIZE && targetWidth > 0) targetWidth else parent.width
                params.width = if (layerWidth > 0) layerWidth else ViewGroup.LayoutParams.MATCH_PARENT
                params.height = when {
                    widthHeightRatio > 0 && layerWidth > 0 -> (layerWidth / widthHeightRatio).toInt()
                    layoutSizeType == TYPE_TARGET_SIZE && targetHeight > 0 -> targetHeight
                    else -> ViewGroup.LayoutParams.MATCH_PARENT
                }
                params.topMargin = marginTop
                params.bottomMargin = marginBottom
                target.translationX = 0f
                target.translationY = 0f
            }
        }
        Logger.debug(
            TAG,
            "resizeLayer type=$layerSizeType ratio=$widthHeightRatio top=$marginTop bottom=$marginBottom " +
                "x=$x size=${params.width}x${params.height} background=$hasBackground"
        )
        target.layoutParams = params
    }

    companion object {
        private const val TAG = "SvgaPlayerResizeLayoutManager"

        /** Fills the parent. */
        const val TYPE_FULL_SCREEN = 0

        /** The parent view has a target size. */
        const val TYPE_TARGET_SIZE = 1

        /** Placed at an exact position and size (seat effects). */
        const val TYPE_EXACT = 6
    }
}
