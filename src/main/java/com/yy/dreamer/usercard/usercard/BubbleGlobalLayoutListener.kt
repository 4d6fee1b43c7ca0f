/*
 * Watches the anchor view's layout and dismisses the decoration's bubble once the anchor is hidden
 * or its top edge lies too far down the screen; removing the decoration's layout listener stops
 * later checks.
 */
package com.yy.dreamer.usercard.usercard

import android.view.View
import android.view.ViewTreeObserver
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.common.util.AppEnvironment
import com.yy.mobile.util.log.Logger

class BubbleGlobalLayoutListener(
    private val view: View,
    private val decoration: PcRankDecoration
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        LogInjectManager.info("Inject_PcRankDecoration\$showBubbleView\$1", arrayOf<Any>("onGlobalLayout"))
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val screenHeight =
            AppEnvironment.instance().applicationContext.resources.displayMetrics.heightPixels
        Logger.d(decoration.tag, "onGlobalLayout show:${view.isShown}  top:${location[1]} height:$screenHeight")
        // Dismiss the bubble once the anchor is hidden or sits too low on the screen
        if(!view.isShown || location[1]*1.2 >= screenHeight){
            decoration.globalLayoutListener?.let {
                view.viewTreeObserver?.removeOnGlobalLayoutListener(it)
            }
            decoration.dismissBubble()
        }
    }
}
