package com.yy.mobile.plugin.fennero.ui.widget.slip

/**
 * A side panel that takes the room content's horizontal swipes (see HorizontalSwipeHelper): told
 * when a swipe starts, each scroll step and fling (returning whether it took it), when the touch
 * ends, when the content is reset, and of the raw touch actions.
 */
interface SideHorizontalDelegate {
    fun onHorizontalStart() {}

    fun onHorizontalScroll(dx: Int): Boolean = false

    fun onHorizontalFling(velocityX: Float): Boolean = false

    fun onHorizontalFinish() {}

    fun onHorizontalReset() {}

    fun onHorizontalTouch(action: Int) {}
}
