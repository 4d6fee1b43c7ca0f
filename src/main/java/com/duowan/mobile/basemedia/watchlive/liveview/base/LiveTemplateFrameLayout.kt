/*
 * Frame layout that routes each touch event first through TouchEventBus for its hosting activity,
 * and falls back to normal view dispatch only when that bus does not consume the event. It also
 * posts a CommonAuthUnicastEventArgs(true) event on every touch, replays some events through
 * FakeTouchUtil, and tells the parent whether to stop intercepting.
 */
package com.duowan.mobile.basemedia.watchlive.liveview.base

import event.CommonAuthUnicastEventArgs
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.duowan.mobile.basemedia.watchlive.controller.FakeTouchUtil
import com.yy.mobile.EventBus
import com.yy.mobile.util.log.Logger
import mobile.yy.com.toucheventbus.TouchEventBus

class LiveTemplateFrameLayout : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {}

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        var isSuccess = false
        // Without an Activity context the event is dropped and false is returned, so no child view
        // sees it.
        if (this.context !is Activity) {
            Logger.e(TAG, "context is not Activity")
            return isSuccess
        }
        val activity = context as Activity
        EventBus.getDefault().post(CommonAuthUnicastEventArgs(true))
        isSuccess = TouchEventBus.dispatch(ev, activity)
        if (!isSuccess) {
            try {
                isSuccess = super.dispatchTouchEvent(ev)
            } catch (ex: Throwable) {
                Logger.error(TAG, ex)
            }
        }
        // Unconsumed events and every UP or MOVE are replayed, and a null event is never passed
        // on.
        if ((!isSuccess || ev?.action == MotionEvent.ACTION_UP || ev?.action == MotionEvent.ACTION_MOVE) && ev != null) {
            FakeTouchUtil.dispatchTouchEvent(this, ev)
        }
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(isSuccess)
        }
        return isSuccess
    }

    companion object {
        private val TAG = "LiveTemplateFrameLayout"
    }
}
