/*
 * Cross-fades two views, swapping which one is visible.
 */
package com.yy.mobile.plugin.fennero.ui.utils

import android.view.View

/**
 * 两个按钮轮换展示：当前可见的淡出，另一个淡入
 */
object ButtonFadeUtils {
    /**
     * [first] 与 [second] 交替：[first] 可见时换成 [second]，否则换成 [first]；
     * 换下的那个在 [duration] 毫秒内淡出后隐藏，换上的显示并淡入。
     */
    @JvmStatic
    fun crossFade(first: View?, second: View?, duration: Long) {
        if (first == null || second == null) return
        // Only the first view's visibility decides; if neither view is visible, the first one
        // fades in.
        val (fadeOut, fadeIn) = if (first.visibility == View.VISIBLE) first to second else second to first
        // The incoming view starts transparent so its fade-in begins from nothing.
        fadeIn.alpha = 0f
        fadeIn.visibility = View.VISIBLE
        // Clears any listener left on this view from an earlier animation.
        fadeIn.animate().alpha(1f).setDuration(duration).setListener(null)
        fadeOut.animate().alpha(0f).setDuration(duration).withEndAction {
            fadeOut.visibility = View.GONE
            // Full alpha is restored so the view is opaque the next time it is shown.
            fadeOut.alpha = 1f
        }
    }

    @JvmStatic
    fun crossFade(first: View?, second: View?, duration: Int) = crossFade(first, second, duration.toLong())
}
