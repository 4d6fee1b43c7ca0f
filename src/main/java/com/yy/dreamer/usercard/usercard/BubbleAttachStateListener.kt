/*
 * Dismisses the decoration's bubble when the anchor view leaves its window, after unregistering
 * itself and the decoration's global layout listener from that view so neither callback fires
 * again.
 */
package com.yy.dreamer.usercard.usercard

import android.view.View
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger

class BubbleAttachStateListener(
    private val view: View,
    private val decoration: PcRankDecoration
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View?) {
        LogInjectManager.info("Inject_PcRankDecoration\$showBubbleView\$2", arrayOf<Any?>("onViewAttachedToWindow", v))
    }

    override fun onViewDetachedFromWindow(v: View?) {
        LogInjectManager.info("Inject_PcRankDecoration\$showBubbleView\$2", arrayOf<Any?>("onViewDetachedFromWindow", v))
        // Removing itself first keeps a later re-attach and detach of the same view from repeating
        // the teardown.
        view.removeOnAttachStateChangeListener(this)
        decoration.globalLayoutListener?.let { view.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        Logger.i("ElvoDexChannelUserCard", "dismiss bubbleView")
        decoration.dismissBubble()
    }
}
