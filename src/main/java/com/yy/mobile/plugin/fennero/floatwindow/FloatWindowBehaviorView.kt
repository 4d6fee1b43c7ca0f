/*
 * Turns a layout placed inside a floating window into a drag handle that moves the whole window.
 * On attach it climbs the parent chain to the view that carries WindowManager.LayoutParams and
 * keeps that view and its params. A touch down records the finger and window origin and starts a
 * per-frame Choreographer loop. Moves only store the latest raw coordinates; each frame recomputes
 * the position, clamps it to the screen and pushes it through WindowManager.updateViewLayout. Up
 * or cancel stops the loop, applies a last update and reports an edge to overridable hooks.
 */
package com.yy.mobile.plugin.fennero.floatwindow

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.Choreographer
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.util.DeviceUtil
import com.yy.mobile.util.log.LogUtil
import com.yy.peiwan.util.ColorUtil as SubChannelChangeEvent

open class FloatWindowBehaviorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr){
    /**
     * The ancestor, or this view, whose params are WindowManager.LayoutParams; it stays null until
     * attach, or when no such view is found.
     */
    private var targetView: View? = null
    /**
     * The params of targetView; their x and y are the window position that viewX and viewY read
     * and updateWindowPosition writes. While null, dragging moves nothing.
     */
    private var layoutParams: WindowManager.LayoutParams? = null
    private var dragging = false
    /**
     * Raw finger coordinates at the drag's reference point. Clamping moves this point to the
     * current finger, so after pushing past an edge the window follows at once on the way back
     * instead of first retracing the overshoot.
     */
    private var downRawX = 0f
    private var downRawY = 0f
    /**
     * Latest raw finger coordinates, written on ACTION_MOVE and read by the next frame.
     */
    private var rawX = 0f
    private var rawY = 0f
    /**
     * Window position at the reference point; the new position is start plus (raw minus downRaw).
     */
    private var startX = 0f
    private var startY = 0f
    protected var mWindowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    private val choreographer: Choreographer = Choreographer.getInstance()

    // Keeps following the finger once per frame while a drag is in progress.
    private val mFrameCallback: Choreographer.FrameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            LogInjectManager.info("Inject_FloatWindowBehaviorView\$mFrameCallback\$1", arrayOf<Any?>("doFrame", frameTimeNanos))
            if (dragging) {
                updateWindowPosition()
                // Reposts itself every frame; the loop ends once dragging is false or the callback
                // is removed on up, cancel or detach.
                choreographer.postFrameCallback(this)
            }
        }
    }

    /**
     * Recurses up through parents until one has WindowManager.LayoutParams. It returns null for a
     * null start, or when the chain reaches a parent that is not a View without a match.
     */
    private fun findLayoutParams(target: View?): WindowManager.LayoutParams? {
        LogInjectManager.info("Inject_FloatWindowBehaviorView", arrayOf<Any?>("getLayoutParams", target))
        if (target == null) {
            return null
        }
        if (target.layoutParams is WindowManager.LayoutParams) {
            return target.layoutParams as WindowManager.LayoutParams
        } else if (target.parent != null &&
                target.parent is View) {
            val view = target.parent as View
            return findLayoutParams(view)
        }
        return null
    }

    /**
     * The same climb as findLayoutParams, but it returns the matching view, so findLayoutParams on
     * the result matches at the first step.
     */
    private fun findTargetView(target: View): View? {
        LogInjectManager.info("Inject_FloatWindowBehaviorView", arrayOf<Any?>("getTargetView", target))
        if (target.layoutParams is WindowManager.LayoutParams) {
            return target
        } else if (target.parent != null
                && target.parent is View) {
            val parent = target.parent as View
            return findTargetView(parent)
        }
        return null
    }

    /**
     * Calls onReleaseTouch first, then reports an edge only when the window is at or beyond one.
     * With screenWidth 1080 and width 200, x 0 gives onMoveToEdge(true), x 880 gives
     * onMoveToEdge(false), and x 400 calls neither.
     */
    private fun moveToEdge() {
        LogInjectManager.info("Inject_FloatWindowBehaviorView", arrayOf<Any?>("moveToEdge"))
        onReleaseTouch()
        if (layoutParams == null) {
            return
        }
        LogUtil.debug(TAG, "moveToEdge " + viewX + " " + zeroOffset)
        if (viewX <= zeroOffset.toFloat()) {
            onMoveToEdge(true)
        } else if (viewX + zeroOffset + width >= screenWidth) {
            onMoveToEdge(false)
        }
    }

    protected open fun onMoveToEdge(toLeft: Boolean) {
        LogInjectManager.info("Inject_FloatWindowBehaviorView", arrayOf<Any?>("moveToEdge", toLeft))
    }

    /**
     * Called at each touch down, before any drag state is set.
     */
    protected open fun stopMoveToEdge() {
        LogInjectManager.info("Inject_FloatWindowBehaviorView", arrayOf<Any?>("stopMoveToEdge"))
    }

    protected open fun onReleaseTouch() {
        LogInjectManager.info("Inject_FloatWindowBehaviorView", arrayOf<Any?>("onReleaseTouch"))
    }

    /**
     * Picks which portrait dimension screenWidth and screenHeight return.
     */
    protected open fun isLandscape(): Boolean {
            LogInjectManager.info("Inject_FloatWindowBehaviorView", arrayOf<Any?>("isLandscape"))
            return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        }

    /**
     * When false, onTouchEvent hands every event to RelativeLayout.
     */
    protected open fun isDraggable(): Boolean {
        LogInjectManager.info("Inject_FloatWindowBehaviorView", arrayOf<Any?>("isDraggable"))
        return true
    }

    /**
     * Example: start x 100, finger down at 300 and now at 50 gives dirty x -150, clamped to 0.
     * startX becomes 0 and downRawX becomes 50, so moving the finger right by 20 then gives x 20.
     */
    private fun updateWindowPosition() {
        LogInjectManager.info("Inject_FloatWindowBehaviorView", arrayOf<Any?>("updateWindowPosition"))
        if (layoutParams == null) {
            LogUtil.error(TAG, "mLayoutParams is null")
            return
        }
        if (!isMovable()) {
            return
        }
        var dirtyNewX = (startX + rawX - downRawX).toInt()
        var dirtyNewY = (startY + rawY - downRawY).toInt()
        LogUtil.debug(TAG, "updateWindowPosition dirtyNewX:" + dirtyNewX + " dirtyNewY:" + dirtyNewY)
        // Clamps into zeroOffset to screen size minus view size; if the view is larger than the
        // screen, max wins and the result is zeroOffset.
        val newX = Math.max(zeroOffset, Math.min(dirtyNewX, screenWidth - width))
        val newY = Math.max(zeroOffset, Math.min(dirtyNewY, screenHeight - height))
        LogUtil.debug(TAG, "updateWindowPosition2 newX:" + newX + " newY:" + newY)
        if (newX != dirtyNewX) {
            dirtyNewX = newX
            startX = dirtyNewX.toFloat()
            downRawX = rawX
        }
        if (newY != dirtyNewY) {
            dirtyNewY = newY
            startY = dirtyNewY.toFloat()
            downRawY = rawY
        }
        // Skips the WindowManager call when nothing moved, as on every frame the finger holds
        // still.
        if (layoutParams?.x == newX && layoutParams?.y == newY) {
            // ignore move
            LogUtil.debug(TAG, "ignore as position no change")
            return
        }
        layoutParams?.x = newX
        layoutParams?.y = newY
        // updateViewLayout can throw IllegalArgumentException, for example when the view is not
        // attached to the window manager; it is logged so the drag carries on.
        try {
            mWindowManager.updateViewLayout(targetView ?: this, layoutParams)
        } catch (e: IllegalArgumentException) {
            LogUtil.error(TAG, "updateWindowPosition$e")
        }
    }

    /**
     * Checked on every position update, including the last one on release; returning false freezes
     * the window while touches are still consumed.
     */
    protected open fun isMovable(): Boolean {
            LogInjectManager.info("Inject_FloatWindowBehaviorView", arrayOf<Any?>("isMovable"))
            return true
        }

    /**
     * The lookups run here because the parent chain and window params exist only once the view is
     * attached.
     */
    override fun onAttachedToWindow() {
        LogInjectManager.info("Inject_FloatWindowBehaviorView", arrayOf<Any?>("onAttachedToWindow"))
        super.onAttachedToWindow()
        mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val targetView = findTargetView(this)
        layoutParams = findLayoutParams(targetView)
        this.targetView = targetView
        if (BasicConfig.getInstance().isDebugPackage) {
            setBackgroundColor(SubChannelChangeEvent.getColor(R.color.cffff0000))
        }
    }

    /**
     * Clears the drag flag and the frame callback so the loop stops once the view leaves the
     * window.
     */
    override fun onDetachedFromWindow() {
        dragging = false
        choreographer.removeFrameCallback(mFrameCallback)
        super.onDetachedFromWindow()
    }

    /**
     * Down, move and up return true so the rest of the gesture keeps arriving here. ACTION_MOVE
     * does no layout work itself, so the window is updated at most once per frame.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        LogInjectManager.info("Inject_FloatWindowBehaviorView", arrayOf<Any?>("onTouchEvent", event))
        if (event != null && isDraggable()) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    stopMoveToEdge()
                    downRawX = event.rawX
                    downRawY = event.rawY
                    rawX = event.rawX
                    rawY = event.rawY
                    startX = viewX
                    startY = viewY
                    dragging = true
                    choreographer.postFrameCallback(mFrameCallback)
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    rawX = event.rawX
                    rawY = event.rawY
                    return true
                }
                // The final update applies a move that may have arrived after the last frame ran.
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    dragging = false
                    choreographer.removeFrameCallback(mFrameCallback)
                    updateWindowPosition()
                    moveToEdge()
                    return true
                }
                else -> {
                }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * The window position, or 0 when the params are missing.
     */
    private val viewX: Float
        private get() {
            LogInjectManager.info("Inject_FloatWindowBehaviorView", arrayOf<Any?>("getViewX"))
            return (layoutParams?.x ?: 0).toFloat()
        }
    private val viewY: Float
        private get() {
            LogInjectManager.info("Inject_FloatWindowBehaviorView", arrayOf<Any?>("getViewY"))
            return (layoutParams?.y ?: 0).toFloat()
        }

    /**
     * Compares the window's centre with the screen's centre; width / 2 and screenWidth / 2 use
     * integer division.
     */
    protected fun isNearLeft(): Boolean {
        LogInjectManager.info("Inject_FloatWindowBehaviorView", arrayOf<Any?>("isNearLeft"))
        return viewX + width / 2 < screenWidth / 2
    }

    /**
     * The constants are portrait sizes, so the width and height swap in landscape.
     */
    protected val screenWidth: Int
        protected get() {
            LogInjectManager.info("Inject_FloatWindowBehaviorView", arrayOf<Any?>("getScreenWidth"))
            return if (isLandscape()) {
                SCREEN_HEIGHT
            } else {
                SCREEN_WIDTH
            }
        }
    private val screenHeight: Int
        private get() {
            LogInjectManager.info("Inject_FloatWindowBehaviorView", arrayOf<Any?>("getScreenHeight"))
            return if (isLandscape()) {
                SCREEN_WIDTH
            } else {
                SCREEN_HEIGHT
            }
        }

    companion object {
        private const val TAG = "FloatWindowBehaviorView"
        private const val zeroOffset = 0

        /**
         * Read once when the companion loads and kept for the life of the process.
         */
        val SCREEN_WIDTH: Int = DeviceUtil.instance.portraitWidth
        val SCREEN_HEIGHT: Int = DeviceUtil.instance.portraitHeight
    }
}
