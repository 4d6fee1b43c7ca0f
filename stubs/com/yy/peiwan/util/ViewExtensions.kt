// Stand-in for the host app's view extensions (com.yy.peiwan.util.ViewExtensions): a larger touch area,
// shortened text and avatar loading.
package com.yy.peiwan.util

import android.view.View
import android.widget.ImageView

object ViewExtensions {
    fun View.expandTouchArea(horizontalDp: Int, verticalDp: Int) = ViewUtil.expandClickArea(this, horizontalDp, verticalDp)

    /** The text cut to max characters, with "..." when it was longer. */
    fun String.limitLength(max: Int): String = if (length > max) take(max) + "..." else this

    fun ImageView.loadedAvatar(url: String?, defaultImage: Int = 0) =
        KtExtentionsUtil.loadImage(this, url, null, defaultImage, true)
}
