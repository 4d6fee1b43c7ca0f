// Stand-in for the host app's view helper (com.yy.peiwan.util.ViewUtils): image loading as an extension.
package com.yy.peiwan.util

import android.widget.ImageView

object ViewUtils {
    fun ImageView.loadImage(url: String?, placeholderResId: Int = 0) = KtExtentionsUtil.loadImage(this, url, null, placeholderResId)
}
