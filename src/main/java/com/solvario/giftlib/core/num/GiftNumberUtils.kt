/*
 * Styles gift-number widgets by tier: numbers 1 to 8 each map to their own text colour, star
 * drawable and gradient, and other numbers get a fallback. The three public methods are
 * independent, and each changes only the view passed in. dp2px is a shared helper that reads
 * screen density from the application context held by AppContextHolder.
 */
package com.solvario.giftlib.core.num

import android.graphics.drawable.GradientDrawable
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.common.util.AppContextHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.peiwan.util.ColorUtil
import com.yy.peiwan.util.KtExtentionsUtil

object GiftNumberUtils {

    /**
     * Converts dp to pixels with the app-wide display metrics and truncates toward zero, so 8 dp
     * at density 2.625 gives 21 and at 1.5 gives 12.
     */
    private fun dp2px(dpValue: Float): Int {
        LogInjectManager.info("Inject_GiftNumberUtils", arrayOf<Any?>("dp2px", dpValue))
        val systemDm: DisplayMetrics = AppContextHolder.getAppContext().getContext().getResources().getDisplayMetrics()
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, systemDm).toInt()
    }

    fun setNumberTextColor(number: Int, tv: TextView) {
        LogInjectManager.info("Inject_GiftNumberUtils", arrayOf<Any?>("setText", number, tv))
        // Zero, negative numbers and values above 8 all fall through to color_white_90.
        val colorRes = when (number) {
            1 -> R.color.color_gift_panel_text1
            2 -> R.color.color_gift_panel_text2
            3 -> R.color.color_gift_panel_text3
            4 -> R.color.color_gift_panel_text4
            5 -> R.color.color_gift_panel_text5
            6 -> R.color.color_gift_panel_text6
            7 -> R.color.color_gift_panel_text7
            8 -> R.color.color_gift_panel_text8
            else -> R.color.color_white_90
        }
        tv.setTextColor(ColorUtil.getColor(colorRes))
    }

    fun setStarIcons(number: Int, vg: ViewGroup) {
        LogInjectManager.info("Inject_GiftNumberUtils", arrayOf<Any?>("setStar", number, vg))
        // Earlier stars are cleared first so repeated calls replace rather than append; a number
        // of 0 or below leaves the group empty.
        vg.removeAllViews()
        for (i in 0 until number) {
            val iv = ImageView(vg.context)
            val layoutParams = ViewGroup.LayoutParams(dp2px(8f), dp2px(8f))
            // Every star in one call uses the same drawable, chosen by the total number, so 3
            // gives three star3 icons; above 8 the 8 dp icons are still added but with no
            // background.
            when (number) {
                1 -> iv.setBackgroundResource(R.drawable.star1)
                2 -> iv.setBackgroundResource(R.drawable.star2)
                3 -> iv.setBackgroundResource(R.drawable.star3)
                4 -> iv.setBackgroundResource(R.drawable.star4)
                5 -> iv.setBackgroundResource(R.drawable.star5)
                6 -> iv.setBackgroundResource(R.drawable.star6)
                7 -> iv.setBackgroundResource(R.drawable.star7)
                8 -> iv.setBackgroundResource(R.drawable.star8)
            }
            vg.addView(iv, layoutParams)
        }
    }

    fun setGradient(number: Int, vg: ViewGroup, position: Int, count: Int) {
        LogInjectManager.info("Inject_GiftNumberUtils", arrayOf<Any?>("setGradient", number, vg, position, count))
        // Each tier runs left to right from its own colour to fully transparent; the else branch
        // is transparent at both ends, so unknown numbers show no tint.
        val drawable: GradientDrawable = when (number) {
            1 -> GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(0x5082B1EA, 0x00000000)
            )

            2 -> GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(0x504089DF, 0x00000000)
            )

            3 -> GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(0x508568F5, 0x00000000)
            )

            4 -> GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(0x50D86E94, 0x00000000)
            )

            5 -> GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(0x50FF5492, 0x00000000)
            )

            6 -> GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(0x50FF896F, 0x00000000)
            )

            7 -> GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(0x50D14EFF, 0x00000000)
            )

            8 -> GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(0x50FFA115, 0x00000000)
            )

            else -> GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(0x00000000, 0x00000000)
            )
        }
        drawable.apply {
            gradientType = GradientDrawable.LINEAR_GRADIENT
            val value = KtExtentionsUtil.dpToPx(12)
            // A lone item gets the radius on all four corners; the eight floats are x and y pairs
            // for top-left, top-right, bottom-right and bottom-left.
            if (count == 1) {
                cornerRadii = floatArrayOf(
                    value.toFloat(), value.toFloat(), value.toFloat(), value.toFloat(),
                    value.toFloat(), value.toFloat(), value.toFloat(), value.toFloat()
                )
            } else {
                // In a run, the first item rounds only its top corners and the last only its
                // bottom ones, so with count 3 position 0 rounds the top, 1 stays square and 2
                // rounds the bottom.
                if (position == 0) {
                    cornerRadii = floatArrayOf(
                        value.toFloat(), value.toFloat(), value.toFloat(), value.toFloat(),
                        0f, 0f, 0f, 0f
                    )
                } else if (position == count - 1) {
                    // Middle positions, and any position outside 0 until count, skip both branches
                    // and keep the drawable's default square corners.
                    cornerRadii = floatArrayOf(
                        0f, 0f, 0f, 0f,
                        value.toFloat(), value.toFloat(), value.toFloat(), value.toFloat()
                    )
                }
            }
        }
        vg.background = drawable
    }

}
