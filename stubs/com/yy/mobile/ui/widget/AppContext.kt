// Stand-in for the host app's live-room view contract under the name AppContext
// (com.yy.mobile.ui.widget): a view told before the room's first detach, and a one-shot layout hook.
package com.yy.mobile.ui.widget

import android.view.View

interface AppContext {

    /** Told just before the live room view is first detached from its container. */
    fun onLiveSelectFirstDetachBefore()

    companion object {
        /** Runs the block once, after the view's next layout. */
        @JvmStatic
        fun addOnLayoutListener(view: View, block: () -> Unit) {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    block()
                }
            })
        }
    }
}
