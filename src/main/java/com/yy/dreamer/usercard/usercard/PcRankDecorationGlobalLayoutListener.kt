/*
 * Checks the anchor view on each global layout pass. It closes the decoration's bubble once the
 * view is hidden or sits too low on the screen. At that point it also removes the layout listener
 * stored on the decoration, so the checks stop.
 */
package com.yy.dreamer.usercard.usercard

import android.view.View
import android.view.ViewTreeObserver

import com.yy.common.util.AppContextHolder
import com.yy.mobile.util.log.Logger

/**
 * @Description: 锚点View不可见或其顶部位置的1.2倍不小于屏幕高度时 解绑监听并关闭气泡
 */
class PcRankDecorationGlobalLayoutListener(
    private val view: View,
    private val decoration: PcRankDecoration,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val screenH = AppContextHolder.getAppContext().getContext().resources.displayMetrics.heightPixels
        Logger.debug(
            decoration.logTag,
            "onGlobalLayout show:" + view.isShown + "  top:" + location[1] + " height:" + screenH,
        )
        // Example: on a 2000 px screen, a top of 1667 px gives 2000.4, which is at least 2000, so
        // the bubble closes; a top of 1666 px gives 1999.2 and keeps it.
        if (!view.isShown || location[1].toDouble() * 1.2 >= screenH.toDouble()) {
            val listener = decoration.globalLayoutListener
            listener?.let { view.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
            decoration.dismissBubble()
        }
    }
}
