/*
 * Decides, for each touch gesture, whether this vertical swipe container should start intercepting
 * scroll motions. A down event records its raw point and checks whether it lies in the top or
 * bottom band. It also clears both flags and posts a main-looper message due 80 ms after the down
 * time. Move events mark a swipe once a single step between consecutive events reaches 15 px. When
 * the message fires, interception turns on only if a swipe was seen and the down was outside the
 * band. Up, outside and cancel events clear the swipe flag and drop any pending message.
 */
package com.yy.mobile.plugin.fennero.ui.widget.slip.flutterwrap

import android.content.Context
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent

import com.yy.mobile.plugin.fennero.ui.widget.slip.SwipeVerticalContentLayout
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.StatusBarUtil
import com.yy.dreamer.privatechat.biz.util.DensityHelper
import kotlin.math.abs

class FlutterSwipeVerticalContentLayout : SwipeVerticalContentLayout {

    companion object {
        private const val TAG = "FlutterSwipeVerticalContentLayout"
        private const val MSG_COUNT_DOWN = 1
        private const val COUNT_DOWN_MILLIS = 80L
    }

    /**
     * Reset on every down and on up, outside or cancel, and set by a large enough move step.
     */
    private var swipeDetected = false
    private var inUnsafeArea = false

    /**
     * Raw screen coordinates of the previous event, so distance is measured between consecutive
     * events rather than from the down point.
     */
    private val lastTouchPoint = PointF()

    // Once the countdown after a down event ends, a detected swipe outside the unsafe area starts intercepting.
    private val countDownHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_COUNT_DOWN) {
                Logger.info(TAG, "#telroto# countdown finish, maybe handle next motion events?")
                if (swipeDetected && !inUnsafeArea) {
                    Logger.info(TAG, "#telroto# FlutterSwipeVerticalContentLayout intercept next motion events")
                    canInterceptScrollMotions = true
                }
                // A gesture gets at most one countdown check, and any other pending countdown
                // message is dropped.
                clearSwipeCountDown()
            }
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrSet: AttributeSet) : super(context, attrSet)
    constructor(context: Context, attrSet: AttributeSet, defStyle: Int) : super(context, attrSet, defStyle)

    // A down event near the top bar or the bottom edge lies in the flutter unsafe area.
    private fun checkDownInUnsafeArea(e: MotionEvent) {
        inUnsafeArea = false
        val rawY = e.rawY
        // For example, with a 72 px status bar and dp2px(48) giving 144, topY is 216, so a down at
        // rawY 200 counts as unsafe.
        val topY = (StatusBarUtil.getStatusBarHeight(context) + DensityHelper.dp2px(48)).toFloat()
        val bottom =
            (context.resources.displayMetrics.heightPixels - DensityHelper.dp2px(44)).toFloat()
        if (rawY < topY || rawY > bottom) {
            Logger.debug(
                TAG,
                "#telroto# rawY:" + rawY + " is in flutter unsafe area"
            )
            inUnsafeArea = true
        }
    }

    fun clearSwipeCountDown() {
        countDownHandler.removeMessages(MSG_COUNT_DOWN)
    }

    fun startSwipeCountDownByMotions(e: MotionEvent) {
        // With swipe disabled, interception is forced off and no countdown or tracking happens.
        if (!enableSwipe) {
            canInterceptScrollMotions = false
            return
        }
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchPoint.set(e.rawX, e.rawY)
                checkDownInUnsafeArea(e)
                swipeDetected = false
                canInterceptScrollMotions = false
                Logger.info(TAG, "start SwipeCountDown in down action")
                countDownHandler.run {
                    // The deadline is counted from the event's downTime, on the same uptime clock
                    // that sendMessageAtTime uses, so a late-delivered down leaves less waiting
                    // time.
                    sendMessageAtTime(obtainMessage(MSG_COUNT_DOWN), e.downTime + COUNT_DOWN_MILLIS)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val distanceY = abs(lastTouchPoint.y - e.rawY)
                Logger.debug(TAG, "action move distanceY:$distanceY")
                // For example, y going 300, 310, 326 triggers on the second step, which is 16 px,
                // though the first step of 10 px did not.
                if (distanceY >= 15) {
                    swipeDetected = true
                }
                lastTouchPoint.set(e.rawX, e.rawY)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE,
            MotionEvent.ACTION_CANCEL -> {
                swipeDetected = false
                clearSwipeCountDown()
                lastTouchPoint.set(0f, 0f)
            }
        }
    }

}
