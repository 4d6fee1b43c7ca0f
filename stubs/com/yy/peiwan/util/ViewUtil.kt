// Stand-in for the host app's view helper (com.yy.peiwan.util.ViewUtil): text style, a larger touch area and
// image loading.
package com.yy.peiwan.util

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.widget.ImageView
import android.widget.TextView

object ViewUtil {
    /** Grows the view's touch area by the given dp on each side. */
    @JvmStatic
    fun expandClickArea(view: View?, horizontalDp: Int, verticalDp: Int) {
        val parent = view?.parent as? View ?: return
        parent.post {
            val rect = Rect()
            view.getHitRect(rect)
            val h = KtExtentionsUtil.dpToPx(horizontalDp).toInt()
            val v = KtExtentionsUtil.dpToPx(verticalDp).toInt()
            rect.inset(-h, -v)
            parent.touchDelegate = TouchDelegate(rect, view)
        }
    }

    @JvmStatic
    fun loadImage(view: ImageView?, url: String?) = KtExtentionsUtil.loadImage(view, url)

    object TextViewHelper {
        @JvmStatic
        fun applyTextStyle(view: TextView?) = TabStyles.applyStyle(view)
    }
}
