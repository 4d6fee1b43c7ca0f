/*
 * Cycles a list of child views vertically: each tick of run advances curIndex and calls the base
 * class's showNext, while startInAnimation and startOutAnimation slide views in from below and out
 * above over 1500 ms. The views list changes at once, but the matching addView calls are posted to
 * selfHandler, so the list and the real children can differ until those posts run. marqueeHandler
 * reposts this runnable every delayTime while running is true, and stopTimer clears it. Detaching
 * cancels animators and drops pending posts, and reattaching restores any child left without a
 * parent.
 */
package com.yy.mobile.plugin.fennero.ui.widget

import android.animation.Animator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.dreamer.fps.FpsViewAnimator
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.pendantview.widget.DreamerViewAnimator
import com.yy.peiwan.util.KtExtentionsUtil

/**
 * Used to add multiple sub views, such as text or graphics, as well as animations for entering and exiting the view
 */
class VerticalMarqueeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet) : DreamerViewAnimator(context, attrs), Runnable {

    /** The rolling switching interval timer is cycled by default.5s */
    private val defaultDelay = 5000L
    /** Current timer cycle */
    private var delayTime = 5000L
    /**
     * Index into views of the view treated as current; run increments it before showing the next
     * view and wraps it to 0 at the end.
     */
    private var curIndex = 0
    /**
     * Ordered model of what the marquee cycles through, updated synchronously, while the children
     * themselves are added later on selfHandler.
     */
    private val views = mutableListOf<View>()
    /**
     * marqueeHandler only ever carries this runnable, so clearing it cancels the pending tick;
     * selfHandler carries the posted view additions.
     */
    private var marqueeHandler: Handler?
    private var selfHandler: Handler?
    private var running = false
    /**
     * Set only by setViewListWithDelay; addChildView, addChildViews and onAttachedToWindow start
     * the timer only when it is true.
     */
    private var autoPlay = false
    /**
     * Read only when a view's animator is first created, so a later change affects only views that
     * have no cached animator yet.
     */
    private var inAnimationListener: AnimationListener? = null
    private var outAnimationListener: AnimationListener? = null
    /**
     * When set, run gives it the outgoing view and defers showNext to its callback; addChildView
     * also reports each added view to it.
     */
    private var switchListener: ViewSwitchListener? = null

    /**
     * Both handlers use the main looper, so posted additions and ticks run on the UI thread in the
     * order they were posted.
     */
    init {
        setInAnimation(1)
        setOutAnimation(1)
        marqueeHandler = Handler(Looper.getMainLooper())
        selfHandler = Handler(Looper.getMainLooper())
    }

    /**
     * Posts the runnable to the self handler
     */
    private fun postToSelfHandler(runnable: Runnable) {
        LogInjectManager.info("Inject_VerticalMarqueeLayout", arrayOf<Any?>("postBySelf", runnable))
        // Posts run in FIFO order, so additions queued by the add and set methods take effect in
        // call order.
        selfHandler?.post(runnable)
    }

    /**
     * Adds a child view to the end of the queue
     * @param view Sub view
     */
    fun addChildView(view: View) {
        LogInjectManager.info("Inject_VerticalMarqueeLayout", arrayOf<Any?>("addChildView", view))
        views.add(view)
        // The view is in views at once but becomes a child only when this post runs, so getCurView
        // can return it before it is attached.
        postToSelfHandler {
            LogInjectManager.info("Inject_VerticalMarqueeLayout", arrayOf<Any?>("addChildView\$lambda-7", this, view))
            addView(view)
            // The marquee starts only when not already running and the last list setter enabled
            // autoPlay; startMarquee also needs at least two views.
            if (!running && autoPlay) {
                startMarquee()
            }
        }
        // onFirstShow is called synchronously, before the posted addView has run.
        switchListener?.onFirstShow(view)
    }

    /**
     * @param switchNow Whether to display the current set immediately 是否立刻展示以当前pendant为准
     * @param autoPlay is start marquee
     */
    fun addChildViewWithSwitch(view: View, switchNow: Boolean = true, autoPlay: Boolean = false) {
        LogInjectManager.info("Inject_VerticalMarqueeLayout", arrayOf<Any?>("addChildView", view, switchNow, autoPlay))
        // On this path the autoPlay argument, not the field, decides whether the run started here
        // reposts itself; run immediately advances curIndex and shows the next view.
        if (switchNow) {
            views.add(view)
            postToSelfHandler {
                LogInjectManager.info("Inject_VerticalMarqueeLayout", arrayOf<Any?>("addChildView\$lambda-6", this, view, autoPlay))
                addView(view)
                stopTimer()
                running = autoPlay
                run()
            }
        } else {
            // This path ignores the autoPlay argument; addChildView uses the autoPlay field
            // instead.
            addChildView(view)
        }
    }

    /**
     * Add the subview queue
     */
    fun addChildViews(views: List<View>) {
        LogInjectManager.info("Inject_VerticalMarqueeLayout", arrayOf<Any?>("addChildView", views))
        // An empty list returns before posting anything.
        if (views.isEmpty()) return
        // The posted loop iterates the parameter, so only the new views are added as children.
        this.views.addAll(views)
        postToSelfHandler {
            LogInjectManager.info("Inject_VerticalMarqueeLayout", arrayOf<Any?>("addChildView\$lambda-8", views, this))
            for (v in views) {
                addView(v)
            }
            if (!running && autoPlay) {
                startMarquee()
            }
        }
    }

    /**
     * Remove sub view
     */
    fun removeChildView(view: View) {
        LogInjectManager.info("Inject_VerticalMarqueeLayout", arrayOf<Any?>("removeChildView", view))
        // Removing the current view while running restarts the timer, so the next switch comes a
        // full delayTime later. curIndex is unchanged: with [A, B, C] at index 1, removing B
        // leaves index 1 on C. If the last view is removed, curIndex equals the new size, and
        // getCurView returns null until run wraps the index.
        if (running && getCurView() == view) {
            stopTimer()
            views.remove(view)
            removeView(view)
            startTimer()
        } else {
            views.remove(view)
            removeView(view)
        }
    }

    fun removeChildViews(views: List<View>) {
        LogInjectManager.info("Inject_VerticalMarqueeLayout", arrayOf<Any?>("removeChildView", views))
        if (views.isEmpty()) return
        // While running, the timer restarts whether or not the current view is among those
        // removed.
        if (running) {
            stopTimer()
            this.views.removeAll(views)
            for (v in views) {
                removeView(v)
            }
            startTimer()
        } else {
            this.views.removeAll(views)
            for (v in views) {
                removeView(v)
            }
        }
    }

    /**
     * Sets the Marquee list and updates the list
     * @param views The view needs to be displayed
     * @param delayTime Loop interval
     * @param autoPlay is auto
     */
    fun setViewListWithDelay(views: List<View>?, delayTime: Long, autoPlay: Boolean) {
        LogInjectManager.info("Inject_VerticalMarqueeLayout", arrayOf<Any?>("setViewList", views, delayTime, autoPlay))
        // A null or empty list leaves the current views, timer and delay untouched.
        if (views == null || views.isEmpty()) {
            return
        }
        // Delays under 100 ms are ignored and the previous delayTime is kept; for example, 50
        // keeps an earlier 5000.
        if (delayTime >= 100) {
            this.delayTime = delayTime
        }
        marqueeHandler?.removeCallbacks(this)
        // Dropping pending posts stops additions queued by earlier calls from landing after this
        // reset.
        selfHandler?.removeCallbacksAndMessages(null)
        removeAllViews()
        this.views.clear()
        this.views.addAll(views)
        // curIndex is not reset. If it exceeds the new list, getCurView returns null, and the
        // first run wraps it: at index 4 with two views, run moves it to 5 and then to 0.
        running = false
        this.autoPlay = autoPlay
        postToSelfHandler {
            LogInjectManager.info("Inject_VerticalMarqueeLayout", arrayOf<Any?>("setViewList\$lambda-5", this, autoPlay))
            // This loop reads the field when the post runs, not when it is queued.
            for (v in this.views) {
                addView(v)
            }
            if (autoPlay) {
                startMarquee()
            }
        }
    }

    /**
     * Sets the Marquee list and updates the list
     * @param views The view needs to be displayed
     * @param autoPlay is auto marquee
     */
    fun setViewListAutoPlay(views: List<View>?, autoPlay: Boolean) {
        LogInjectManager.info("Inject_VerticalMarqueeLayout", arrayOf<Any?>("setViewList", views, autoPlay))
        setViewListWithDelay(views, defaultDelay, autoPlay)
    }

    /**
     * With no views or one view nothing is scheduled and curIndex goes to 0; with two or more, the
     * first switch comes after delayTime, and setting running makes run repost itself.
     */
    private fun startMarquee() {
        LogInjectManager.info("Inject_VerticalMarqueeLayout", arrayOf<Any?>("startMarquee"))
        if (views.isEmpty()) {
            curIndex = 0
            return
        }
        if (views.size > 1) {
            marqueeHandler?.postDelayed(this, delayTime)
            running = true
        } else {
            curIndex = 0
        }
    }

    /** Hook from the base class; left empty here. */
    override fun clearChildAnimation(view: View) {
        LogInjectManager.info("Inject_VerticalMarqueeLayout", arrayOf<Any?>("clearAnimation", view))
    }

    fun startTimer() {
        LogInjectManager.info("Inject_VerticalMarqueeLayout", arrayOf<Any?>("startTimer"))
        // Starts only when stopped and holding more than one view; stopTimer first clears any
        // leftover tick.
        if (!running && views.size > 1) {
            stopTimer()
            startMarquee()
        }
    }

    fun stopTimer() {
        LogInjectManager.info("Inject_VerticalMarqueeLayout", arrayOf<Any?>("stopTimer"))
        marqueeHandler?.removeCallbacksAndMessages(null)
        // With running false, a run already in progress does not repost itself.
        running = false
    }

    override fun startInAnimation(view: View, inAnimation: Int): Animator? {
        LogInjectManager.info("Inject_VerticalMarqueeLayout", arrayOf<Any?>("startInAnimation", view, inAnimation))
        // Animators are cached per view in tags, with separate ids for in and out; both are
        // cancelled first so two animators never drive translationY at once.
        var animator = view.getTag(R.id.channel_vertical_marquee_in) as? FpsViewAnimator
        animator?.cancel()
        val outAnim = view.getTag(R.id.channel_vertical_marquee_out) as? FpsViewAnimator
        outAnim?.cancel()
        if (animator == null) {
            animator = FpsViewAnimator(view)
            view.setTag(R.id.channel_vertical_marquee_in, animator)
            animator.setListener(DefInAnimationListener(view, inAnimationListener))
        }
        // Slides from one full layout height below to 0, read on each call: at a height of 120 px
        // the view moves from 120 to 0 over 1500 ms.
        animator.translationY(this.height.toFloat(), 0f)
        animator.duration(1500)
        animator.start()
        return animator
    }

    override fun startOutAnimation(view: View, outAnimation: Int): Animator? {
        LogInjectManager.info("Inject_VerticalMarqueeLayout", arrayOf<Any?>("startOutAnimation", view, outAnimation))
        val inAnim = view.getTag(R.id.channel_vertical_marquee_in) as? FpsViewAnimator
        inAnim?.cancel()
        var animator = view.getTag(R.id.channel_vertical_marquee_out) as? FpsViewAnimator
        animator?.cancel()
        if (animator == null) {
            animator = FpsViewAnimator(view)
            view.setTag(R.id.channel_vertical_marquee_out, animator)
            // The out animator also uses DefInAnimationListener, here wrapping
            // outAnimationListener.
            animator.setListener(DefInAnimationListener(view, outAnimationListener))
        }
        // Moves from 0 to minus the layout height, leaving through the top edge.
        animator.translationY(0f, (-this.height).toFloat())
        animator.duration(1500)
        animator.start()
        return animator
    }

    /**
     * Forwards each Animator callback, together with the animated view, to the optional listener;
     * with a null listener the callbacks are only logged.
     */
    private class DefInAnimationListener(private val animatedView: View, private val listener: AnimationListener?) :
            Animator.AnimatorListener {
        override fun onAnimationCancel(animation: Animator) {
            LogInjectManager.info("Inject_VerticalMarqueeLayout\$DefInAnimationListener", arrayOf<Any?>("onAnimationCancel", animation))
            listener?.onAnimationCancel(animatedView, animation)
        }

        override fun onAnimationEnd(animation: Animator) {
            LogInjectManager.info("Inject_VerticalMarqueeLayout\$DefInAnimationListener", arrayOf<Any?>("onAnimationEnd", animation))
            listener?.onAnimationEnd(animatedView, animation)
        }

        override fun onAnimationRepeat(animation: Animator) {
            LogInjectManager.info("Inject_VerticalMarqueeLayout\$DefInAnimationListener", arrayOf<Any?>("onAnimationRepeat", animation))
            listener?.onAnimationRepeat(animatedView, animation)
        }

        override fun onAnimationStart(animation: Animator) {
            LogInjectManager.info("Inject_VerticalMarqueeLayout\$DefInAnimationListener", arrayOf<Any?>("onAnimationStart", animation))
            listener?.onAnimationStart(animatedView, animation)
        }
    }

    /**
     * Because run increments curIndex before calling showNext, after a tick this names the view
     * that followed the previously current one.
     */
    fun getCurIndex(): Int {
        LogInjectManager.info("Inject_VerticalMarqueeLayout", arrayOf<Any?>("getCurIndex"))
        return curIndex
    }

    fun getCurView(): View? {
        LogInjectManager.info("Inject_VerticalMarqueeLayout", arrayOf<Any?>("getCurView"))
        // Returns null when the index is out of range, as with an empty list or after the list
        // shrinks.
        return if (curIndex in 0 until views.size) views[curIndex] else null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Views whose posted addition was dropped at detach are added again, after any pending
        // posts, and the marquee restarts.
        postToSelfHandler {
            for (v in views) {
                // The parent check skips views that already have a parent, so none is added twice.
                if (v.parent == null) {
                    addView(v)
                }
            }
            if (autoPlay) {
                // startTimer restarts only with autoPlay on, more than one view, and running
                // false, which detaching ensured through stopTimer.
                startTimer()
            }
        }
    }

    override fun onDetachedFromWindow() {
        LogInjectManager.info("Inject_VerticalMarqueeLayout", arrayOf<Any?>("onDetachedFromWindow"))
        super.onDetachedFromWindow()
        // Cancels every child's cached animators so none keep running off window; the animators
        // stay in their tags for reuse.
        KtExtentionsUtil.childViews(this).forEach {
            val inAnim = it.getTag(R.id.channel_vertical_marquee_in) as? FpsViewAnimator
            inAnim?.cancel()
            val outAnim = it.getTag(R.id.channel_vertical_marquee_out) as? FpsViewAnimator
            outAnim?.cancel()
        }
        stopTimer()
        // Drops pending posted additions; onAttachedToWindow later adds back any view in views
        // that has no parent.
        selfHandler?.removeCallbacksAndMessages(null)
    }

    override fun run() {
        LogInjectManager.info("Inject_VerticalMarqueeLayout", arrayOf<Any?>("run"))
        // The outgoing view is captured before the index moves: with three views at index 2,
        // curView is views[2], and the index goes to 3 and wraps to 0.
        val curView = getCurView()
        curIndex++
        if (curIndex >= views.size) {
            curIndex = 0
        }
        // The elvis operator calls showNext directly when there is no listener or preSwitch
        // returns null; otherwise showing the next view is left to the callback.
        switchListener?.preSwitch(curView) {
            LogInjectManager.info("Inject_VerticalMarqueeLayout\$run\$1", arrayOf<Any?>("invoke"))
            showNext()
        } ?: showNext()
        // The next tick is scheduled right away, without waiting for the listener to invoke its
        // callback.
        if (running) {
            marqueeHandler?.postDelayed(this, delayTime)
        }
    }

    fun setInAnimationListener(listener: AnimationListener?) {
        LogInjectManager.info("Inject_VerticalMarqueeLayout", arrayOf<Any?>("setInAnimationListener", listener))
        this.inAnimationListener = listener
    }

    fun setOutAnimationListener(listener: AnimationListener?) {
        LogInjectManager.info("Inject_VerticalMarqueeLayout", arrayOf<Any?>("setOutAnimationListener", listener))
        this.outAnimationListener = listener
    }

    fun setVMSwitchListener(listener: ViewSwitchListener?) {
        LogInjectManager.info("Inject_VerticalMarqueeLayout", arrayOf<Any?>("setVMSwitchListener", listener))
        this.switchListener = listener
    }

    /**
     * Sets the Marquee list and updates the list
     * @param views The view needs to be displayed
     */
    fun setViewList(views: List<View>?) {
        LogInjectManager.info("Inject_VerticalMarqueeLayout", arrayOf<Any?>("setViewList", views))
        // Always auto-plays, using the 5000 ms default delay.
        setViewListWithDelay(views, defaultDelay, true)
    }
}
