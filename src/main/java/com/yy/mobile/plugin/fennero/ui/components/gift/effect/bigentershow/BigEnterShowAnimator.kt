/*
 * Shows a user-entry banner at the bottom of a container as a container effect: onStart builds an
 * EnterShowBannerView, adds it, fades it in and later out, then binds the entry data to it. The
 * banner and both animators are kept in fields so onStop can cancel the animations and release the
 * banner's images. A new start releases the images of the banner it replaces before building the
 * next one.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.bigentershow

import app.banner.UserEnterInfo2
import app.gift.anim.ContainerEffect
import app.ixridor.GalraTraApi
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.res.Resources
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.api.template.DreamerTemplate
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.dreamer.fps.FpsViewAnimator
import com.yy.mobile.plugin.fennero.ui.widget.EnterShowBannerView
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.ImageLoader

private const val TAG = "BigEnterShowAnimator"

class BigEnterShowAnimator : ContainerEffect {
    private var enterAnimator: FpsViewAnimator? = null
    private var exitAnimator: FpsViewAnimator? = null
    private var bannerView: EnterShowBannerView? = null

    /**
     * Returns the banner's bottom margin in pixels: 32dp for the friend template and 84dp for any
     * other template id.
     */
    private fun getBottomMargin(): Int {
        LogInjectManager.info("Inject_BigEnterShowAnimator", arrayOf<Any?>("getBottomMargin"))
        return ImageLoader.dp(
            when (ChannelApi.Factory.get().templateId) {
                DreamerTemplate.TEMPLATE_FRIEND.tpl -> {
                    24 + 8
                }

                else -> {
                    24 + 60
                }
            }
        ).toInt()
    }

    private fun initEnterData(effectInfo: UserEnterInfo2) {
        LogInjectManager.info("Inject_BigEnterShowAnimator", arrayOf<Any?>("initEnterData", effectInfo))
        // When GalraTraApi is not available, the honor grade is hidden.
        val isShowHonorGradle: Boolean =
            DartsApi.getDartsNullable<GalraTraApi>(GalraTraApi::class.java)?.isShowHonorGradle()
                ?: false
        // startEffect assigns bannerView just before this call, so the freshly added banner is the
        // one bound.
        bannerView?.bindEffectInfo(effectInfo, isShowHonorGradle)
    }

    private fun onEnter(enterRoomContainer: View) {
        LogInjectManager.info("Inject_BigEnterShowAnimator", arrayOf<Any?>("onEnter", enterRoomContainer))
        Logger.d(TAG, "onEnter")
        // Fade-in over 300ms; its start listener makes the banner visible as the animation begins.
        enterAnimator = FpsViewAnimator(enterRoomContainer)
            .alpha(0.0f, 1.0f)
            .duration(300)
            .listener(OnEnterStartListener(enterRoomContainer))
            .also {
                it.start()
            }
        // Fade-out is started at once but delayed by 5700ms, so it runs from 5700ms to 6000ms; its
        // end listener hides the banner (INVISIBLE) rather than removing it from the container.
        exitAnimator = FpsViewAnimator(enterRoomContainer)
            .alpha(1.0f, 0.0f)
            .duration(300)
            .listener(OnEnterEndListener(enterRoomContainer))
            .also {
                it.setStartDelay(5700)
            }
            .also {
                it.start()
            }
    }

    fun startEffect(container: ViewGroup, data: UserEnterInfo2) {
        LogInjectManager.info("Inject_BigEnterShowAnimator", arrayOf<Any?>("onStart", container, data))
        // Frees image loads tied to the previous banner before the field is overwritten.
        bannerView?.let { ImageLoader.release(it) }
        val enterRoomContainer: EnterShowBannerView = EnterShowBannerView(container.context).apply {
            // Size, margin and gravity are set only for a FrameLayout container; any other
            // container keeps the view's default layout params.
            if (container is FrameLayout) {
                // 255dp x 36dp, converted with the app's display density
                layoutParams = FrameLayout.LayoutParams(
                    (255 * (BasicConfig.getInstance()?.appContext?.resources
                        ?: Resources.getSystem()).displayMetrics.density).toInt(),
                    (36 * (BasicConfig.getInstance()?.appContext?.resources
                        ?: Resources.getSystem()).displayMetrics.density).toInt()
                ).apply {
                    bottomMargin = getBottomMargin()
                    gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                }
            }
        }
        // The view is attached before its animations start, and bannerView is assigned before
        // initEnterData, which reads it.
        container.addView(enterRoomContainer)
        onEnter(enterRoomContainer)
        bannerView = enterRoomContainer
        initEnterData(data)
    }

    private class OnEnterStartListener(private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator?) {
            LogInjectManager.info(
                "Inject_BigEnterShowAnimator\$onEnter\$2",
                arrayOf<Any?>("onAnimationStart", animation)
            )
            super.onAnimationStart(animation)
            view.visibility = View.VISIBLE
            Logger.d(TAG, "onAnimationStart")
        }
    }

    private class OnEnterEndListener(private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            LogInjectManager.info(
                "Inject_BigEnterShowAnimator\$onEnter\$4",
                arrayOf<Any?>("onAnimationEnd", animation)
            )
            super.onAnimationEnd(animation)
            view.visibility = View.INVISIBLE
            Logger.d(TAG, "onAnimationEnd")
        }
    }

    override fun onStart(group: ViewGroup, data: Any?) {
        LogInjectManager.info("Inject_BigEnterShowAnimator", arrayOf<Any?>("onStart", group, data))
        // Data must be a UserEnterInfo2; any other value, null included, makes this cast throw.
        startEffect(group, data as UserEnterInfo2)
    }

    /**
     * Cancels both fades, releases the banner's images and drops the reference so a later start
     * has nothing old to release.
     */
    override fun onStop() {
        LogInjectManager.info("Inject_BigEnterShowAnimator", arrayOf<Any?>("onStop"))
        enterAnimator?.cancel()
        exitAnimator?.cancel()
        bannerView?.let { ImageLoader.release(it) }
        bannerView = null
        Logger.d(TAG, "onStop")
    }
}
