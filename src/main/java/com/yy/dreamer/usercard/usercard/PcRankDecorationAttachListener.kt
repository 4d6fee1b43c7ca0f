/*
 * Closes a PcRankDecoration's bubble when the anchor view leaves the window. On detach it
 * unregisters itself, removes the decoration's global layout listener if one is set, and dismisses
 * the bubble. Attach does nothing.
 */
package com.yy.dreamer.usercard.usercard

import android.view.View

import com.yy.mobile.util.log.Logger

/**
 * @Description: 布局Detach时 解绑OnGlobalLayoutListener并关闭气泡
 */
class PcRankDecorationAttachListener(
    private val view: View,
    private val decoration: PcRankDecoration,
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View?) {
    }

    override fun onViewDetachedFromWindow(v: View?) {
        // Removing itself first means this cleanup runs once per registration.
        view.removeOnAttachStateChangeListener(this)
        val listener = decoration.globalLayoutListener
        listener?.let { view.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        Logger.info("ElvoDexChannelUserCard", "dismiss bubbleView")
        decoration.dismissBubble()
    }
}
