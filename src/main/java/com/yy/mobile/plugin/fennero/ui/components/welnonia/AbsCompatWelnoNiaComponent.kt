/*
 * Fills and animates the entry banner for a user joining the room, on top of what the base
 * component already does. onCreateView looks up the title container and the banner's text and
 * image views once. initEnterData then takes one of two paths. If the data carries new banner
 * info, it fills those views and keeps the title invisible until the enter animation shows it.
 * Otherwise it runs the base setup and hides the title. startEnterAnim slides the title in and
 * later fades it out when the title is not GONE. onDestroyView stops the nickname scroll and
 * empties the view cache.
 */
package com.yy.mobile.plugin.fennero.ui.components.welnonia

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.banner.UserEnterInfo2
import com.yy.common.Image.ImageManager
import com.yy.mobile.dreamer.fps.FpsViewAnimator
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.widget.EMarqueeTextView
import com.yy.mobile.util.log.Logger

@Suppress("detekt:ktlint:standard:max-line-length")
abstract class AbsCompatWelnoNiaComponent : AbsWelnoNiaComponent() {
    private var titleContainer: View? = null
    private var suffixText: TextView? = null
    private var nickText: EMarqueeTextView? = null
    private var medalImage: ImageView? = null
    private var bgImage: ImageView? = null
    private var honorIcon: ImageView? = null
    /**
     * Maps view ids to views. findCachedView fills it lazily and clearViewCache empties it.
     */
    val viewCache2: MutableMap<Int, View> = LinkedHashMap()

    open fun clearViewCache() {
        viewCache2.clear()
    }

    /**
     * Returns the cached view, or looks it up under the fragment's root view and caches it. A null
     * result is not cached, so a later call tries the lookup again.
     */
    open fun findCachedView(id: Int): View? {
        val cache = viewCache2
        return cache[id]
            ?: view?.findViewById<View>(id)?.also { cache[id] = it }
    }

    override fun initEnterData(effectInfo: UserEnterInfo2) {
        // The custom path runs only when newBannerInfo is present. Its early return skips the base
        // setup, the large MP4 layout and hiding the title with GONE.
        effectInfo.newData?.newBannerInfo?.let { temp ->
            suffixText?.run {
                text = temp.suffixText
                setTextColor(temp.getSuffixColor())
            }
            nickText?.run {
                // newData was non-null when the let chain was entered, which is what this
                // assertion relies on.
                text = effectInfo.newData!!.flavorNick
                setTextColor(temp.getNickColor())
            }
            medalImage?.run {
                val medalUrl = temp.medalUrl
                // A null or blank medal URL hides the image instead of trying to load it.
                if (medalUrl.isNullOrBlank()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    ImageManager.getInstance().loadImage(medalUrl, this, -1)
                }
            }
            bgImage?.run {
                ImageManager.getInstance().loadImage(temp.url, this, -1)
            }
            hideEnterRoomLayout()
            layoutMp4Default()
            // INVISIBLE, unlike the GONE set on the fallback path, lets startEnterAnim choose its
            // slide-in-and-fade branch.
            titleContainer?.visibility = View.INVISIBLE
            updateHonorIcon(effectInfo)
            return
        }
        super.initEnterData(effectInfo)
        layoutMp4Large()
        titleContainer?.visibility = View.GONE
    }

    override fun playEnterAnim(bannerFinish: (() -> Unit)?) {
        super.playEnterAnim(bannerFinish)
        nickText?.finishScroll()
        // Any scroll left from an earlier banner is stopped first. Only nicknames longer than 6
        // characters scroll again, so 7 characters scroll and 6 stay still.
        if ((nickText?.text?.length ?: 0) > 6) {
            nickText?.restartScroll()
        }
    }

    override fun startEnterAnim(onFinish: (() -> Unit)?) {
        if (titleContainer != null && titleContainer?.visibility != View.GONE) {
            cancelAnimators()
            val startX = titleContainer?.measuredWidth?.toFloat() ?: 0f
            // Before layout the measured width is 0, so enterViewWidth is used and the title still
            // starts fully off to the left.
            val width = if (startX <= 0f) enterViewWidth else startX
            // Alpha is reset because the previous exit fade leaves it at 0.
            titleContainer?.setAlpha(1.0f)
            titleContainer?.setTranslationX(-width)
            val enter = FpsViewAnimator(titleContainer!!)
            // Keeping the animator lets cancelAnimators stop it when a new banner starts.
            enterAnimator = enter
            enter
                .translationX(-width, 0f)
                .duration(300L)
                .addListener(
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator?) {
                            super.onAnimationStart(animation)
                            titleContainer?.visibility = View.VISIBLE
                        }
                    },
                )
                .start()
            val exit = FpsViewAnimator(titleContainer!!)
            exitAnimator = exit
            val fade = exit.alpha(1.0f, 0f)
            // Both animators start together. With this delay the fade runs from 3700 ms to 4000
            // ms, about 3.4 s after the 300 ms slide-in ends.
            fade.startDelay = 3700L
            fade
                .duration(300L)
                .addListener(
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            super.onAnimationEnd(animation)
                            titleContainer?.visibility = View.INVISIBLE
                            // On this path the finish callback fires only here, once the fade has
                            // ended.
                            onFinish?.invoke()
                        }
                    },
                )
                .start()
            return
        } else {
            super.startEnterAnim(onFinish)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val welnoNiaContainer = super.onCreateView(inflater, container, savedInstanceState)
        // These ids may be missing from the inflated layout. Every later use goes through ?. for
        // that reason.
        titleContainer = welnoNiaContainer?.findViewById(R.id.new_enter_title_container)
        suffixText = welnoNiaContainer?.findViewById(R.id.suffix_tv)
        nickText = welnoNiaContainer?.findViewById(R.id.nick_tv)
        medalImage = welnoNiaContainer?.findViewById(R.id.medal_img)
        honorIcon = welnoNiaContainer?.findViewById(R.id.iv_honor)
        bgImage = welnoNiaContainer?.findViewById(R.id.bg_img)
        return welnoNiaContainer
    }

    override fun onDestroyView() {
        super.onDestroyView()
        nickText?.finishScroll()
        clearViewCache()
    }

    /**
     * The honor icon is shown only when effectHelper is enabled and returns a non-empty tag URL.
     * In every other case it is GONE.
     */
    private fun updateHonorIcon(effectInfo: UserEnterInfo2) {
        Logger.info(tag, "isShowHonorGradle = ${effectHelper?.isEnabled()}")
        if (effectHelper?.isEnabled() == true) {
            val honorIconUrl: String? =
                effectHelper?.let { temp ->
                    temp.getTagUrl(effectInfo)
                }
            Logger.info(tag, "honorIcon = $honorIconUrl")
            if (honorIconUrl.isNullOrEmpty()) {
                honorIcon?.visibility = View.GONE
            } else {
                honorIcon?.visibility = View.VISIBLE
                ImageManager.getInstance().loadImage(honorIconUrl, honorIcon, -1)
            }
        } else {
            honorIcon?.visibility = View.GONE
        }
    }
}
