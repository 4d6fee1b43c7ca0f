// Stand-in for the host app's view helper (com.yy.peiwan.util.ViewUtils): image loading as an extension,
// dp to px at the screen's density.
package com.yy.peiwan.util

import android.content.res.Resources
import android.widget.ImageView

object ViewUtils {
    fun ImageView.loadImage(url: String?, placeholderResId: Int = 0) = KtExtentionsUtil.loadImage(this, url, null, placeholderResId)

    @JvmStatic
    fun dpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density
}
