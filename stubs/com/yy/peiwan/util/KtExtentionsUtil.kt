// Stand-in for the host app's Kotlin view helpers (com.yy.peiwan.util.KtExtentionsUtil): dp to pixel
// conversion, child views, detaching views, throttled clicks and image loading (handed on to Glide).
package com.yy.peiwan.util

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import com.bumptech.glide.Glide

object KtExtentionsUtil {

    val INSTANCE: KtExtentionsUtil
        @JvmName("instanceRef") get() = this

    val instance: KtExtentionsUtil
        get() = this

    @JvmStatic
    fun dpToPx(dp: Int): Float = dp * AppContexts.density()

    @JvmStatic
    fun dpToPx(dp: Float): Float = dp * AppContexts.density()

    @JvmStatic
    fun dpToPx(dp: Double): Double = dp * AppContexts.density()

    @JvmStatic
    fun dp(dp: Int): Float = dpToPx(dp)

    @JvmStatic
    fun dp2px(dp: Int): Float = dpToPx(dp)

    @JvmStatic
    fun dpIntToPx(dp: Int): Int = (dpToPx(dp) + 0.5f).toInt()

    @JvmStatic
    fun toKtPx(dp: Int): Float = dpToPx(dp)

    val Int.dp: Float
        get() = dpToPx(this)

    @JvmName("dpOf")
    fun Int.dp(): Float = dpToPx(this)

    val Int.toDP: Float
        get() = dpToPx(this)

    @JvmName("dpToPxOf")
    fun Int.dpToPx(): Float = dpToPx(this)

    @JvmStatic
    fun getChildViews(group: ViewGroup): List<View> = (0 until group.childCount).map { group.getChildAt(it) }

    @JvmStatic
    fun childViews(group: ViewGroup): List<View> = getChildViews(group)

    @JvmStatic
    fun removeFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }

    fun View.detachFromParent() = removeFromParent(this)

    fun View.ensureNoParent() = removeFromParent(this)

    fun View.removeSelf() = removeFromParent(this)

    fun ViewGroup.children(): List<View> = getChildViews(this)

    /** Limits the seek bar to max - min steps. */
    @JvmStatic
    fun setRange(seekBar: SeekBar?, min: Int, max: Int) {
        seekBar?.max = max - min
    }

    private val lastClicks = HashMap<View, Long>()

    /** True when the view was clicked less than interval ms ago; else records this click. */
    private fun tooFast(view: View, interval: Long): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastClicks[view]
        if (last != null && now - last < interval) return true
        lastClicks[view] = now
        return false
    }

    @JvmStatic
    fun setThrottleClickListener(view: View?, interval: Int, onClick: () -> Unit) {
        view?.setOnClickListener { if (!tooFast(it, interval.toLong())) onClick() }
    }

    @JvmStatic
    @JvmOverloads
    fun throttleClick(view: View?, interval: Long, onClick: () -> Unit, wellatoLabel: String? = null) {
        view?.setOnClickListener { if (!tooFast(it, interval)) onClick() }
    }

    @JvmName("throttleClickOf")
    fun View.throttleClick(interval: Long, onClick: () -> Unit, wellatoLabel: String? = null) =
        throttleClick(this, interval, onClick, wellatoLabel)

    @JvmStatic
    fun throttleClicks(view: View, interval: Long): io.reactivex.Observable<View> = ClickUtils.throttleClicks(view, interval)

    fun View.setSafeClick(interval: Long, onClick: () -> Unit) = throttleClick(this, interval, onClick)

    fun View.setSafeClickWithId(interval: Long, onClick: () -> Unit, wellatoLabel: String?) =
        throttleClick(this, interval, onClick, wellatoLabel)

    /** Loads the URL into the view through Glide, showing the placeholder resource meanwhile. */
    @JvmStatic
    @JvmOverloads
    fun loadImage(view: ImageView?, url: String?, options: Any? = null, placeholderResId: Int = 0, isCircle: Boolean = false) {
        if (view == null) return
        var request = Glide.with(view).load(url)
        if (placeholderResId != 0) request = request.placeholder(placeholderResId).error(placeholderResId)
        if (isCircle) request = request.circleCrop()
        request.into(view)
    }

    @JvmStatic
    fun load(view: ImageView?, url: String?) = loadImage(view, url)

    @JvmName("loadImageOf")
    fun ImageView.loadImage(url: String?, options: Any? = null, placeholderResId: Int = 0, isCircle: Boolean = false) =
        loadImage(this, url, options, placeholderResId, isCircle)

    @JvmName("loadImageWithPlaceholder")
    fun ImageView.loadImage(url: String?, placeholderResId: Int) = loadImage(this, url, null, placeholderResId)

    fun ImageView.loadIcon(url: String?) = loadImage(this, url)

    fun ImageView.setUrl(url: String?) = loadImage(this, url)

    /** Extension forms that callers import from KtExtentionsUtil.Companion. */
    object Companion {
        @JvmStatic
        fun dpToPx(dp: Int): Float = KtExtentionsUtil.dpToPx(dp)

        val Int.dp: Float
            get() = KtExtentionsUtil.dpToPx(this)

        @JvmName("dpOf")
        fun Int.dp(): Float = KtExtentionsUtil.dpToPx(this)

        val ViewGroup.children: List<View>
            get() = getChildViews(this)

        fun View.clickThrottle(interval: Long, onClick: () -> Unit, wellatoLabel: String? = null) =
            throttleClick(this, interval, onClick, wellatoLabel)
    }

    /** Size conversions that callers reach through KtExtentionsUtil.DimensionHelper. */
    object DimensionHelper {
        @JvmStatic
        fun dp(dp: Int): Float = dpToPx(dp)

        @JvmStatic
        fun dp2px(dp: Int): Float = dpToPx(dp)
    }
}
