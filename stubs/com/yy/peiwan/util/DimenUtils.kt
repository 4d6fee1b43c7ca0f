// Stand-in for the host app's size helper (com.yy.peiwan.util.DimenUtils): dp to pixels, throttled clicks,
// image loading.
package com.yy.peiwan.util

import android.view.View
import android.widget.ImageView

object DimenUtils {
    @JvmStatic
    fun dpToPx(dp: Int): Float = KtExtentionsUtil.dpToPx(dp)

    @JvmStatic
    fun dp(dp: Int): Float = KtExtentionsUtil.dpToPx(dp)

    @JvmStatic
    fun throttleClicks(view: android.view.View, interval: Long): io.reactivex.Observable<android.view.View> =
        ClickUtils.throttleClicks(view, interval)

    /** The view's clicks, at most one per interval ms. */
    fun View.clicks(interval: Long): io.reactivex.Observable<View> = ClickUtils.throttleClicks(this, interval)

    fun ImageView.loadImage(url: String?, placeholderResId: Int) = KtExtentionsUtil.loadImage(this, url, null, placeholderResId)

    object Dimens {
        @JvmStatic
        fun dp(dp: Int): Float = KtExtentionsUtil.dpToPx(dp)
    }
}
