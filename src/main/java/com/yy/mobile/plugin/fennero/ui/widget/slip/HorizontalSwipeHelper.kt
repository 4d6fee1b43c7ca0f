package com.yy.mobile.plugin.fennero.ui.widget.slip

/**
 * Hands the horizontal swipes of SwipeVerticalContentLayout on to the side panels registered as
 * SideHorizontalDelegate. A scroll or fling counts as handled when any delegate takes it.
 */
class HorizontalSwipeHelper {
    private val delegates = mutableListOf<SideHorizontalDelegate>()

    /** Makes the given delegate the only one. */
    fun setDelegate(delegate: SideHorizontalDelegate) {
        delegates.clear()
        delegates.add(delegate)
    }

    fun addDelegate(delegate: SideHorizontalDelegate) {
        if (!delegates.contains(delegate)) delegates.add(delegate)
    }

    fun clearDelegate() {
        delegates.clear()
    }

    fun onStart() {
        delegates.toList().forEach { it.onHorizontalStart() }
    }

    fun doScroll(dx: Int): Boolean {
        var handled = false
        delegates.toList().forEach { if (it.onHorizontalScroll(dx)) handled = true }
        return handled
    }

    fun doFling(velocityX: Float): Boolean {
        var handled = false
        delegates.toList().forEach { if (it.onHorizontalFling(velocityX)) handled = true }
        return handled
    }

    fun doTouchFinish() {
        delegates.toList().forEach { it.onHorizontalFinish() }
    }

    fun onReset() {
        delegates.toList().forEach { it.onHorizontalReset() }
    }

    fun onTouch(action: Int) {
        delegates.toList().forEach { it.onHorizontalTouch(action) }
    }

    fun release() {
        delegates.clear()
    }
}
