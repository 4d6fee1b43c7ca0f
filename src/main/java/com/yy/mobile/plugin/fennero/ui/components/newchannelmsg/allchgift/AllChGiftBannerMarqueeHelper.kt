/*
 * Holds one process-wide flag for whether a full-channel gift banner is showing, and pushes it to
 * registered ShowStateCallback listeners. updateShowState stores the value and then notifies every
 * listener with it, even when the value did not change.
 */
package com.yy.mobile.plugin.fennero.ui.components.newchannelmsg.allchgift

import com.yy.mobile.util.log.Logger
import java.util.concurrent.atomic.AtomicBoolean

object AllChGiftBannerMarqueeHelper {
    private const val TAG = "AllChGiftBannerMarqueeHelper"
    /**
     * Listeners stay registered until removeCallback is called with the same instance.
     */
    private val callbacks: ArrayList<ShowStateCallback> = ArrayList()
    /**
     * 是否显示条幅
     */
    private val showState = AtomicBoolean(false)

    fun addCallback(callback: ShowStateCallback){
        callbacks.add(callback)
    }

    fun removeCallback(callback: ShowStateCallback){
        callbacks.remove(callback)
    }

    private fun notifyShowState(){
        callbacks.forEach {
            it.onShowState(showState.get())
        }
    }


    fun updateShowState(newShowState: Boolean){
        Logger.i(TAG, "updateShowState newShowState = $newShowState");
        showState.set(newShowState)
        notifyShowState()
    }

    fun isShowing(): Boolean = showState.get()
}
