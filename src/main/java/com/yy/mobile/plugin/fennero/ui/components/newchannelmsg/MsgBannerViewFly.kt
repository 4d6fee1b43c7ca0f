/*
 * Slides a banner view across the screen from left to right in timed stages by changing its
 * translationX, never its layout margins. Call initLayout first to attach the view invisibly to a
 * parent, optionally of to set the activity used for screen width, then fly. fly chains stepZero,
 * stepOne, stayInCenter and stepTwo through end-of-animation callbacks, so each stage starts only
 * when the one before it ends. flyView, duration and activityRef are the state shared by these
 * stages.
 */
package com.yy.mobile.plugin.fennero.ui.components.newchannelmsg

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.annotation.MainThread
import com.yy.mobile.dreamer.fps.EventBus
import com.yy.mobile.plugin.fennero.core.api.IChannelBottomSheetApi
import com.yy.mobile.util.DisplayHelper
import com.yy.mobile.util.NumberUtil
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.ImageLoader
import com.yy.peiwan.util.ScreenUtil
import java.lang.ref.WeakReference

/**
 * 分步移动，leftMargin是测量+布局时确定的参数，我们不直接修改他
 * 采用translation实现移动，每个阶段移动屏幕的一个宽度
 */
class MsgBannerViewFly {

    companion object {
        private const val TAG = "ProbabilityViewFly"
        private const val PATH_SJXD = "zhuiwan://channel/playCenter/"
        /**
         * Default top margin used by initLayout when no marginTop is passed.
         */
        val DEFAULT_MARGIN_TOP = ScreenUtil.dpToPx(46)
        val AIR_PLAN_MARGIN_TOP = ScreenUtil.dpToPx(0)
    }

    /**
     * Held weakly so this object does not keep the activity alive; if it is unset or cleared,
     * getScreenSize falls back to the default screen size.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var flyView: View? = null
    /**
     * Hold time in seconds; stayInCenter multiplies it by 1000, so the default 5 gives 5000 ms.
     */
    private var duration = 5
    private fun getScreenSize(): IntArray {
        // Only index 0 of the returned array is read, as the distance for each stage.
        return activityRef?.get()?.let {
            DisplayHelper.getInstance().getScreenSizeOf(it)
        } ?: DisplayHelper.getInstance().screenSize
    }

    @MainThread
    private fun stayInCenter(targetView: View, next: () -> Any) {
        Logger.debug(TAG, "stayInCenter called")
        // Translating by 0 moves nothing; the animation acts as a timer so next runs after
        // duration seconds.
        EventBus.animate(targetView).translationXBy(0f).setDuration(duration * 1000L)
            .setListener(object :
                AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    Logger.debug(TAG, "stayInCenter onAnimationEnd() ")
                    super.onAnimationEnd(animation)
                    next()
                }
            })
            .start()
    }

    /**
     * 屏幕左边移动到中间
     */
    @MainThread
    private fun stepOne(targetView: View, next: () -> Any) {
        // With a width of 1080 this moves the view from -1080, where stepZero left it, to 0, its
        // laid-out position.
        val translationXBy = getScreenSize()[0].toFloat()
        Logger.debug(TAG, "stepOne called translationXBy:$translationXBy")
        EventBus.animate(targetView).let { animator ->
            animator.translationXBy(translationXBy).apply { setInterpolator(DecelerateInterpolator()) }
        }.setDuration(500)
            .setListener(object :
                AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    Logger.debug(TAG, "stepOne onAnimationEnd() ")
                    super.onAnimationEnd(animation)
                    next()
                }
            })
            .start()
    }

    /**
     * 走到尽头
     */
    @MainThread
    private fun stepTwo(targetView: View, next: () -> Any) {
        // Continues from 0 to +1080, carrying the banner past the right edge.
        val translationXBy = getScreenSize()[0].toFloat()
        Logger.debug(TAG, "stepTwo called translationXBy:$translationXBy")
        EventBus.animate(targetView).let { animator ->
            animator.translationXBy(translationXBy).apply { setInterpolator(DecelerateInterpolator()) }
        }.setDuration(500)
            .setListener(object :
                AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    Logger.debug(TAG, "stepTwo onAnimationEnd() ")
                    super.onAnimationEnd(animation)
                    next()
                }
            })
            .start()
    }

    @MainThread
    private fun stepZero(targetView: View, next: () -> Any) {
        // Jumps one screen width left in 1 ms.
        val translationXBy = -getScreenSize()[0].toFloat()
        Logger.debug(TAG, "stepZero called translationXBy:$translationXBy")
        EventBus.animate(targetView).let { animator ->
            animator.translationXBy(translationXBy).apply { setInterpolator(DecelerateInterpolator()) }
        }.setDuration(1).setListener(object :
            AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                Logger.debug(TAG, "stepZero onAnimationEnd() ")
                super.onAnimationEnd(animation)
                // The view becomes visible only after it is off-screen, so it never shows at its
                // laid-out position before sliding in.
                targetView.visibility = View.VISIBLE
                next()
            }
        }).start()
    }

    @MainThread
    fun withView(block: (View)->Unit) {
        // Does nothing if initLayout has not set a view.
        flyView?.let(block)
    }
    @MainThread
    fun fly(listener: FlyListener) {
        Logger.debug(TAG, "fly() called ")
        // If no view was set, nothing animates and neither listener callback is invoked.
        flyView?.let {
            // onFlyStart fires only after the view is off-screen, and onFlyEnd only after the
            // final slide ends.
            stepZero(it) {
                listener.onFlyStart()
                stepOne(it) {
                    stayInCenter(it) {
                        stepTwo(it) {
                            listener.onFlyEnd()
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化定位，必须在主线程上运行
     */
    @MainThread
    fun initLayout(
        view: View,
        parent: FrameLayout,
        duration: Int?,
        marginTop: Int = DEFAULT_MARGIN_TOP
    ): MsgBannerViewFly {
        Logger.debug(TAG, "initLayout called $marginTop")
        flyView = view
        // A null duration keeps the previous value, initially 5.
        this.duration = duration ?: this.duration
        flyView?.let {
            ImageLoader.reset(it)
            // Hidden until stepZero has moved it off-screen.
            it.visibility = View.INVISIBLE
            val flexibleLayoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            );
            // Left margin stays 0; horizontal movement is done only through translation.
            flexibleLayoutParams.leftMargin = 0
            flexibleLayoutParams.topMargin = marginTop
            it.layout(0, marginTop, 0, 0)
            it.requestLayout()
            // Full width and wrapped height, placed marginTop below the parent's top.
            parent.addView(it, flexibleLayoutParams)
        }
        return this
    }

    @MainThread
    fun of(activity: Activity): MsgBannerViewFly {
        this.activityRef = WeakReference(activity)
        return this
    }

    @MainThread
    fun parseAction2(view: View, action: String): MsgBannerViewFly {
        Logger.debug(TAG, "parseAction() parseAction $action")
        if (action.startsWith(PATH_SJXD)) {
            val pid = NumberUtil.parseInt(action.substringAfter(PATH_SJXD))
            view.setOnClickListener {
                // A pid of 0 makes the click do nothing; actions without the prefix leave the
                // view's click listener unchanged.
                if (pid != 0)
                    CoreApiManager.getInstance().getApi(IChannelBottomSheetApi::class.java)
                        .clickGame(pid)
            }
        }
        return this
    }
}
