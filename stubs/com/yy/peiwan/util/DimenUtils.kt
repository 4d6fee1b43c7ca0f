// Stand-in for the host app's size helper (com.yy.peiwan.util.DimenUtils): dp to pixels, throttled clicks.
package com.yy.peiwan.util

object DimenUtils {
    @JvmStatic
    fun dpToPx(dp: Int): Float = KtExtentionsUtil.dpToPx(dp)

    @JvmStatic
    fun dp(dp: Int): Float = KtExtentionsUtil.dpToPx(dp)

    @JvmStatic
    fun throttleClicks(view: android.view.View, interval: Long): io.reactivex.Observable<android.view.View> =
        ClickUtils.throttleClicks(view, interval)

    object Dimens {
        @JvmStatic
        fun dp(dp: Int): Float = KtExtentionsUtil.dpToPx(dp)
    }
}
