/*
 * Hosts a side panel that slides horizontally over a dimming mask. Child 0 is the mask and child 1
 * is the panel content, whose translationX runs from contentWidth (hidden) down to 0 (fully
 * shown). The panel is moved in three ways, and all of them pass through moveContent: direct
 * openSideBar/closeSideBar calls, a Scroller animation stepped in computeScroll, and scroll, fling
 * and finish callbacks from an attached SwipeVerticalContentLayout through the ContentDelegate
 * methods. moveContent turns each position into an open, closed or moving state. That state sets
 * the mask alpha, turns the swipe layout's horizontal swiping on or off, and notifies listeners.
 * While the panel is open, dispatchTouchEvent consumes every event and decides whether a tap or a
 * rightward swipe should close it.
 */
package com.yy.mobile.plugin.fennero.ui.widget.sidebar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.Scroller

import androidx.core.view.NestedScrollingParent

import com.yy.mobile.plugin.fennero.core.utils.describeMotionEvent
import com.yy.mobile.plugin.fennero.ui.widget.slip.ContentDelegate
import com.yy.mobile.plugin.fennero.ui.widget.slip.ScrollDirection
import com.yy.mobile.plugin.fennero.ui.widget.slip.SwipeVerticalContentLayout
import com.yy.mobile.ui.utils.DensityUtil
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.ImageLoader
import com.yy.peiwan.util.ScreenUtil

class ChannelSideBarLayout : FrameLayout, ContentDelegate, NestedScrollingParent {
    companion object {
        private val TAG = "ChannelSideBarLayout"
    }

    /**
     * Both views are read from the children in onAttachedToWindow, so they stay null until the
     * layout is attached.
     */
    private var maskView: View? = null
    private var contentView: View? = null
    /**
     * Gesture triggered horizontal sliding layout
     */
    private var swipeLayout: SwipeVerticalContentLayout? = null
    /**
     * Is the side bar open?
     */
    var isOpen = false
        private set
    /**
     * Whether the sidebar is moving or open
     */
    private var settling = false
    /**
     * The raw x-coordinate of the finger press
     */
    private var touchDownX: Float = 0.toFloat()
    /**
     * The raw y-coordinate of the finger press
     */
    private var touchDownY: Float = 0.toFloat()
    /**
     * Whether to drag is determined
     */
    private var dragging: Boolean = false
    /**
     * Set in dispatchTouchEvent once a rightward horizontal drag is recognized while open.
     * onInterceptTouchEvent returns it, which moves the rest of the gesture from the children to
     * this layout.
     */
    private var intercepting: Boolean = false
    /**
     * Whether the touch started inside a white rect and is ignored
     */
    private var ignoreTouch: Boolean = false

    /**
     * Supplies rectangles in raw screen coordinates where a touch that starts while open is left
     * alone, so it neither intercepts nor closes the panel.
     */
    private var whiteRectProvider: WhiteRectProvider? = null

    /**
     * The panel's travel distance of 320dp in pixels. Hidden means translationX equals this value,
     * and both the mask alpha and the drag thresholds scale with it.
     */
    private val contentWidth: Float by lazy {
        ImageLoader.dpToPx(320).toFloat()
    }

    /**
     * Its integer x position stands for the content translationX during animated open and close,
     * and computeScroll reads it each frame.
     */
    private val scroller = Scroller(context, LinearInterpolator())

    private var sideBarListeners = mutableListOf<SideBarListener>()

    fun getSwipeLayout() = swipeLayout

    /**
     * Posted by closeSideBar so that the closed state is committed after 300 ms even if no
     * moveContent step reaches the closing branch. openSideBar, handleOpen and handleClose cancel
     * it.
     */
    private val delayedCloseRunnable:Runnable  = Runnable {
        Logger.debug(TAG, "delayHandleCloseRunnable")
        handleClose()
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrSet: AttributeSet) : super(context, attrSet)

    constructor(context: Context, attrSet: AttributeSet, defStyle: Int) : super(context, attrSet, defStyle)

    /**
     * Clears the view kept by the vivo drag-and-drop manager when it is this layout or one of its children
     */
    private fun clearVivoDragManagerLastDownView() {
        // Does nothing unless the manufacturer or brand matches, so other devices never run the
        // reflection below.
        if (!Build.MANUFACTURER.equals("vivo", true) && !Build.BRAND.equals("vivo", true)) {
            return
        }
        try {
            val dragManagerClass = Class.forName("com.vivo.vdragdrop.manager.DragManager")
            val sInstanceField = dragManagerClass.getDeclaredField("sInstance")
            sInstanceField.isAccessible = true
            // Reads the static singleton through reflection and stops if it is null. Any missing
            // class or field throws, and the catch below logs that and ignores it.
            val sInstance = sInstanceField.get(null) ?: return
            val mLastDownViewField = dragManagerClass.getDeclaredField("mLastDownView")
            mLastDownViewField.isAccessible = true
            val mLastDownView = mLastDownViewField.get(sInstance)
            // Clears the singleton's stored last-down view only when that view is this layout or a
            // descendant, so the manager no longer points into a detached hierarchy.
            if (isSelfOrChild(mLastDownView as? View)) {
                mLastDownViewField.set(sInstance, null)
                Logger.debug(TAG, "clearVivoDragManagerLastDownView")
            }
        } catch (t: Throwable) {
            Logger.info(TAG, "clearVivoDragManagerLastDownView ignore: $t")
        }
    }

    /**
     * Handles the sidebar being closed
     */
    private fun handleClose() {
        Logger.debug(TAG, "handleClose")
        removeCallbacks(delayedCloseRunnable)
        isOpen = false
        settling = false
        // Gives horizontal swiping back to the swipe layout after handleOpen turned it off, so a
        // drag can open the panel again.
        swipeLayout?.enableSwipeHorizontal = true
        swipeLayout?.canInterceptHorizontalScrollMotions = true
        maskView?.alpha = 0f
        sideBarListeners.forEach { it.onClose() }
        // The closed state uses a settle duration of 20 and the open state uses 40. The swipe
        // layout receives the value that matches the current state.
        swipeLayout?.setSettleDuration(20)
    }

    /**
     * Processing is moving when the sidebar is in motion.
     */
    private fun handleMoving() {
        // Marks a movement in progress. This lets moveContent recognize a later arrival at
        // contentWidth as a close, even if the panel never reached the open state.
        settling = true
        maskView?.isClickable = false
        sideBarListeners.forEach { it.onIng() }
        contentView ?: return
        // Mask alpha is the fraction of the panel that is visible. For example, with contentWidth
        // 960px and translationX 480px, alpha is (960-480)/960 = 0.5.
        maskView?.alpha = (contentWidth - contentView!!.translationX) / contentWidth
    }

    /**
     * Processing sidebar is open
     */
    private fun handleOpen() {
        Logger.debug(TAG, "handleOpen")
        removeCallbacks(delayedCloseRunnable)
        isOpen = true
        settling = true
        swipeLayout?.enableSwipeHorizontal = false
        swipeLayout?.canInterceptHorizontalScrollMotions = false
        maskView?.alpha = 1f
        sideBarListeners.forEach { it.onOpen() }
        swipeLayout?.setSettleDuration(40)
    }

    /**
     * Is view included in this ViewGroup
     */
    private fun isSelfOrChild(view: View?): Boolean {
        if (view != null) {
            if (view == this) {
                return true
            }
            // Walks up the parent chain until it finds this layout or reaches the root.
            var parent = view.parent
            while (parent != null) {
                if (parent == this) {
                    return true
                }
                parent = parent.parent
            }
        }
        return false
    }

    /**
     * Move content view
     */
    private fun moveContent(dX: Float) {
        Logger.info(TAG, "moveContent")
        // Clamps the requested offset to [0, contentWidth]. For example, -50 becomes 0 (fully
        // shown) and contentWidth+100 becomes contentWidth (hidden).
        contentView?.translationX = Math.min(Math.max(0f, dX), contentWidth)
        val currentTranslationX = contentView?.translationX ?: contentWidth
        // Opening fires only on the first arrival at 0. Closing fires at contentWidth only if a
        // move or an open came before, so an initial closeSideBar(false) on a panel that is
        // already hidden changes nothing here.
        if (currentTranslationX <= 0 && !isOpen) {
            handleOpen()
        } else if (currentTranslationX >= contentWidth && settling) {
            handleClose()
        } else {
            // Compares the unclamped argument. A request for exactly 0 or exactly contentWidth
            // that did not trigger open or close is not counted as movement.
            if (dX != 0f && dX != contentWidth) {
                if (!settling) {
                    // onStart fires only on the first step of a movement, because handleMoving
                    // then sets settling.
                    sideBarListeners.forEach { it.onStart() }
                }
                handleMoving()
            }
        }
    }

    /**
     * Shadow Rect
     */
    private fun getShadowRect(): RectF {
        val screenWidth = DensityUtil.getScreenWidth(context)
        val screenHeight = DensityUtil.getScreenHeight(context)
        // The tap-to-close area is the strip on the left that the panel does not cover. For
        // example, a 1080px screen at density 3 gives a rect 1080-900 = 180px wide, using the full
        // screen height.
        val width = (screenWidth - ScreenUtil.dpToPx(300))
        return RectF(0f, 0f, width.toFloat(), screenHeight.toFloat())
    }

    fun addSideBarListener(sideBarListener: SideBarListener?) {
        sideBarListener ?: return
        // Clears the list before adding, so at most one listener is held and each call replaces
        // the previous one.
        sideBarListeners.clear()
        if (!sideBarListeners.contains(sideBarListener)) {
            sideBarListeners.add(sideBarListener)
        }
    }

    fun clearSideBarListeners() {
        sideBarListeners.clear()
    }

    fun closeSideBar(anim: Boolean = false) {
        Logger.debug(TAG, "closeSideBar anim: $anim")
        Logger.debug(TAG, "contentWidth: $contentWidth, contentView.translationX: ${contentView?.translationX}")
        // Posted first and in both branches, so the closed state is forced after 300 ms even when
        // the animation's final step does not run handleClose.
        postDelayed(delayedCloseRunnable, 300)
        if (anim) {
            scroller.abortAnimation()
            val startX = (contentView?.translationX ?: contentWidth).toInt()
            val dx = (contentWidth - startX).toInt()
            // Animates from the current offset to contentWidth over 200 ms. Scroller works in
            // integers, so the start offset is truncated.
            scroller.startScroll(startX, 0, dx, 0, 200)
            invalidate()
            // A panel that is already fully hidden produces no movement, so the close is committed
            // right away.
            if (startX >= contentWidth) {
                handleClose()
            }
        } else {
            moveContent(contentWidth)
        }
    }

    fun openSideBar(anim: Boolean = false) {
        Logger.debug(TAG, "openSideBar anim: $anim")
        Logger.debug(TAG, "contentWidth: $contentWidth, contentView.translationX: ${contentView?.translationX}")
        // Cancels a close that a recent closeSideBar posted, so the panel is not closed again at
        // the end of its opening.
        removeCallbacks(delayedCloseRunnable)
        if (anim) {
            scroller.abortAnimation()
            val startX = (contentView?.translationX ?: contentWidth).toInt()
            val dx = (0 - startX).toInt()
            scroller.startScroll(startX, 0, dx, 0, 200)
            invalidate()
        } else {
            moveContent(0f)
        }
    }

    fun removeSideBarListener(sideBarListener: SideBarListener?) {
        sideBarListener ?: return
        sideBarListeners.remove(sideBarListener)
    }

    override fun computeScroll() {
        super.computeScroll()
        // While the animation runs, each frame moves the content to the scroller's position and
        // asks for another frame.
        if (scroller.computeScrollOffset()) {
            moveContent(scroller.currX.toFloat())
            invalidate()
        } else {
            // Once the animation ends after a fling, moves the swipe layout's mode to FLING_DONE
            // and lets it finish the fling.
            if (swipeLayout?.mode == SwipeVerticalContentLayout.Mode.FLING) {
                swipeLayout?.mode = SwipeVerticalContentLayout.Mode.FLING_DONE
                swipeLayout?.finishFling()
            }
        }
    }

    /**
     * While the sidebar is open, tracks the touch to decide whether to intercept or close, and consumes the event
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        Logger.debug(TAG, "dispatchTouchEvent: ${describeMotionEvent(ev)}")

        if (isOpen) {
            when (ev?.action) {
                MotionEvent.ACTION_DOWN -> {
                    intercepting = false
                    dragging = false
                    ignoreTouch = false
                    // Stores raw screen coordinates plus 0.5, so the later toInt() rounds instead
                    // of truncating when they are checked against the white rects.
                    touchDownX = ev.rawX + 0.5f
                    touchDownY = ev.rawY + 0.5f

                    whiteRectProvider?.onWhiteRectList()?.let { it ->
                        for (rect in it) {
                            if (rect.contains(touchDownX.toInt(), touchDownY.toInt())) {
                                ignoreTouch = true
                            }
                        }
                    }
                }
                // The drag direction is decided once per gesture, on the first move past touch
                // slop. Later moves are skipped because dragging is then set.
                MotionEvent.ACTION_MOVE -> {
                    if (!ignoreTouch && !dragging) {
                        val ex = ev.rawX + 0.5f
                        val ey = ev.rawY + 0.5f
                        val dx = touchDownX - ex
                        val dy = touchDownY - ey
                        if (Math.abs(dx) >= ViewConfiguration.getTouchSlop() || Math.abs(dy) >= ViewConfiguration.getTouchSlop()) {
                            dragging = true
                            // dx is down minus current, so a negative dx means the finger moved
                            // right. Only a mostly horizontal rightward drag starts interception.
                            if (Math.abs(dx) >= Math.abs(dy)) {
                                if (dx < 0) {
                                    intercepting = true
                                }
                            }
                        }
                    }
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_OUTSIDE -> {
                    // Gestures that began in a white rect never close the panel. The flags below
                    // are reset for every ending action.
                    if (!ignoreTouch) {
                        if (ev.action == (MotionEvent.ACTION_UP)) {
                            if (!intercepting) {
                                val shadowRect = getShadowRect()
                                // A plain tap closes the panel only if both its start and end lie
                                // in the uncovered left strip. An intercepted rightward drag
                                // closes it wherever it ends.
                                if (shadowRect.contains(touchDownX, touchDownY) &&
                                        shadowRect.contains(ev.rawX, ev.rawY)) {
                                    closeSideBar(true)
                                }
                            } else {
                                closeSideBar(true)
                            }
                        }
                    }
                    intercepting = false
                    dragging = false
                    ignoreTouch = false
                }
            }
        }


        val result = super.dispatchTouchEvent(ev)

        Logger.debug(TAG, "dispatchTouchEvent result: $result isOpen:$isOpen")

        // While open, the event always counts as handled, so this layout keeps receiving the
        // gesture even if no child takes it.
        return if (!isOpen) {
            result
        } else true
    }

    override fun doFling(velocityX: Float): Boolean {
        Logger.info(TAG, "doFling: $velocityX")
        // Positive velocity opens the panel, negative velocity closes it, and zero returns false
        // to mark the fling as unhandled.
        return if (velocityX > 0) {
            openSideBar(true)
            true
        } else if (velocityX < 0) {
            closeSideBar(true)
            true
        } else {
            false
        }
    }

    override fun doScroll(dx: Int): Boolean {
        Logger.info(TAG, "doScroll: $dx ${contentView!!.translationX}")
        // Stops any running open or close animation, so the finger-driven offset is not
        // overwritten by computeScroll.
        scroller.finalX = dx
        scroller.forceFinished(true)
        if (contentView != null) {
            // Subtracts dx, so a positive dx pulls the panel left toward open.
            moveContent(contentView!!.translationX - dx)

        }
        // The scroll counts as consumed while the panel is not fully hidden. Once hidden, only dx
        // >= 0 counts. For example, dx = -20 at contentWidth leaves the panel in place and returns
        // false.
        return if (contentView != null && (contentView!!.translationX != contentWidth)) {
            true
        } else {
            dx >= 0
        }
    }

    override fun doTouchFinish() {
        Logger.debug(TAG, "doTouchFinish")
        scroller.abortAnimation()
        // The thresholds are quarters of the width. With contentWidth 960px, a right-to-left
        // gesture closes only at translationX >= 720, and a left-to-right gesture closes at
        // anything above 240. Otherwise the panel opens.
        val totalWidth = contentWidth / 4f
        val translationX = contentView?.translationX ?: 0f
        when (swipeLayout?.scrollDirection) {
            ScrollDirection.RIGHT_TO_LEFT -> {
                if (translationX >= totalWidth * 3) {
                    closeSideBar(true)
                } else {
                    openSideBar(true)
                }
            }
            ScrollDirection.LEFT_TO_RIGHT -> {
                if (translationX > totalWidth) {
                    closeSideBar(true)
                } else {
                    openSideBar(true)
                }
            }
            else -> {}
        }
    }

    fun getWhiteRectDelegate(): WhiteRectProvider? {
        return whiteRectProvider
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Expects at least two children, mask first and content second. Any child that is missing
        // stays null, and the methods that use it skip their work.
        maskView = getChildAt(0)
        contentView = getChildAt(1)
    }

    /**
     * Stops the animation, drops the swipe layout, provider and listeners, and cancels the pending
     * close, so nothing runs or is held after detaching.
     */
    override fun onDetachedFromWindow() {
        scroller.abortAnimation()
        setSwipeLayout(null)
        whiteRectProvider = null
        clearSideBarListeners()
        removeCallbacks(delayedCloseRunnable)
        clearVivoDragManagerLastDownView()
        super.onDetachedFromWindow()
        Logger.debug(TAG, "remove swipeLayout")
    }

    /**
     * Processing scheme as to whether to intercept the Motion event sequence
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        Logger.debug(TAG, "onInterceptTouchEvent: ${describeMotionEvent(ev)}, mIntercept: $intercepting")

        return intercepting
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        Logger.info(TAG, "onLayout")
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        Logger.info(TAG, "onMeasure")
    }

    override fun onReset() {
        Logger.info(TAG, "onReset")
    }

    override fun onStart() {
        Logger.info(TAG, "onStart")
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        Logger.debug(TAG, "onTouchEvent: ${describeMotionEvent(ev)}")
        val result = super.onTouchEvent(ev)
        Logger.debug(TAG, "onTouchEvent result: $result")
        return result

    }

    /**
     * While open, requests from children are ignored, so they cannot block the interception that
     * dispatchTouchEvent sets up.
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        if (!isOpen) {
            super.requestDisallowInterceptTouchEvent(disallowIntercept)
        }
    }

    /**
     * Add in Swipe view
     */
    fun setSwipeLayout(value: SwipeVerticalContentLayout?) {
        // Registers this layout with the new swipe layout before keeping it. Passing null only
        // drops the reference.
        value?.attachSideBar(this)
        swipeLayout = value
        if (value != null) {
            // Starts the new swipe layout with horizontal swiping enabled, which matches the
            // closed state.
            swipeLayout?.enableSwipeHorizontal = true
            swipeLayout?.canInterceptHorizontalScrollMotions = true
        }
    }

    fun setWhiteRectDelegate(whiteRectProvider: WhiteRectProvider?) {
        this.whiteRectProvider = whiteRectProvider
    }

    interface WhiteRectProvider {
        fun onWhiteRectList(): List<Rect>?
    }

    /**
     * onStart fires when a movement begins, onIng fires on every moving step, and onOpen and
     * onClose fire when the panel reaches the open or closed state.
     */
    interface SideBarListener {
        fun onClose()

        fun onIng()

        fun onOpen()

        fun onStart()
    }

}
