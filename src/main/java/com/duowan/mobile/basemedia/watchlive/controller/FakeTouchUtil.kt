/*
 * Keeps a single global View.OnTouchListener and hands it MotionEvents through dispatchTouchEvent.
 * Setting a new listener replaces the previous one.
 */
package com.duowan.mobile.basemedia.watchlive.controller

import android.view.MotionEvent
import android.view.View
import com.yy.mobile.util.log.Logger

object FakeTouchUtil {

    private val TAG = "FakeTouchUtil"

    private var touchListener : View.OnTouchListener? = null;

    fun setTouchListener(listener: View.OnTouchListener) {
        Logger.info(TAG, "setTouchListener: ${listener.hashCode()}")
        touchListener = listener
    }

    fun removeTouchListener(listener: View.OnTouchListener){
        Logger.info(TAG, "removeTouchListener: ${listener.hashCode()}")
        // Compares with ==, so only the currently set listener clears the slot. Removing a
        // listener that was already replaced does nothing.
        if (touchListener == listener) {
            Logger.info(TAG, "removeTouchListener: remove")
            touchListener = null
        }
    }

    fun removeAllTouchListeners(){
        Logger.info(TAG, "removeTouchListener")
        touchListener = null
    }

    fun dispatchTouchEvent(v: View, event: MotionEvent) {
        // The event is dropped when no listener is set, and the listener's Boolean result is
        // ignored.
        touchListener?.onTouch(v, event)
    }

}
