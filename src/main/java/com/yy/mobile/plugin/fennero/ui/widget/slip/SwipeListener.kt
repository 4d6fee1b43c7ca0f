/*
 * Callback notified with whether swiping is currently allowed.
 */
package com.yy.mobile.plugin.fennero.ui.widget.slip

interface SwipeListener {
    fun onSwipeChanged(canSwipe: Boolean)
}
