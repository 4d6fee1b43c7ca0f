/*
 * Tracks a view's offset from its nearest NestedDelegateFrameLayout ancestor. On every global
 * layout pass after the first, it passes that offset and the view's size to
 * VideoPlayerLayoutHelper.updateLayout. The layout listener stays registered while the view is
 * attached and is removed on detach. The ancestor is looked up only once, at construction.
 */
package com.yy.mobile.plugin.fennero.video.helper

import android.view.View
import android.view.ViewTreeObserver
import com.duowan.mobile.basemedia.ui.widget.NestedDelegateFrameLayout
import com.yy.mobile.util.log.Logger

class VideoViewBinder(private val view: View?) {
    /**
     * The first global layout callback is skipped; only later passes report geometry.
     */
    private var isFirst = true
    private var rootLayout: View? = null

    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { onGlobalLayout() }

    private fun onGlobalLayout() {
        if (isFirst) {
            isFirst = false
            return
        }
        val rootLayoutLocation = IntArray(2)
        rootLayout?.getLocationInWindow(rootLayoutLocation)
        val viewLocation = IntArray(2)
        view?.getLocationInWindow(viewLocation)
        // For example, a view at window position (40, 300) under a root at (0, 100) gives margins
        // 40 and 200. If no root was found, the root location stays (0, 0), so the margins are
        // plain window coordinates.
        val marginLeft = viewLocation[0] - rootLayoutLocation[0]
        val marginTop = viewLocation[1] - rootLayoutLocation[1]

        VideoPlayerLayoutHelper.updateLayout(
            marginLeft, marginTop,
            view?.width ?: 0, view?.height ?: 0
        )
    }

    init {
        // Removing the listener first keeps it from being registered twice on the same observer.
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        view?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        view?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
                v.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
            }

            override fun onViewDetachedFromWindow(v: View) {
                v.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
            }
        })

        var parent = view?.parent
        while (parent != null) {
            if (parent is NestedDelegateFrameLayout) {
                Logger.info(TAG, "find rootLayout: $parent")
                rootLayout = parent as View
                break
            }
            parent = parent.parent
        }

        if (rootLayout == null) {
            Logger.info(TAG, "rootLayout is null")
        }
    }

    companion object {
        private const val TAG = "VideoViewBinder"
    }
}
