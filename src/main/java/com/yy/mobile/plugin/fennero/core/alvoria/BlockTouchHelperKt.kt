/*
 * Keeps a BlockTouchLayout's blocking flag in step with the host's swipe ability. It reads the
 * current value once, subscribes for later changes, and ties the subscription to window
 * attachment. A detached layout stops getting updates and a reattached one resumes.
 */
package com.yy.mobile.plugin.fennero.core.alvoria

import ServiceLocator2.ServiceLocator
import android.view.View
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.touch.BlockTouchLayout
import fenvetix.SwipeAbilityListener
import fenvetix.FenveTixHost

fun BlockTouchLayout.handleSwipe() {
    LogInjectManager.info("Inject_BlockTouchHelperKt", arrayOf<Any?>("handleSwipe", this))
    // Falls back to false when no FenveTixHost is available.
    setBockingEvent(
            ServiceLocator.get(FenveTixHost::class.java)?.getSwipeViewSwipeAbility()
                ?: false
    )
    // One listener instance serves every register and unregister call, so the host can match it on
    // removal.
    val listener = object : SwipeAbilityListener {
        override fun onSwipeChanged(canSwipe: Boolean) {
            LogInjectManager.info("Inject_BlockTouchHelperKt\$handleSwipe\$listener\$1", arrayOf<Any?>("onSwipeChanged", canSwipe))
            this@handleSwipe.setBockingEvent(canSwipe)
        }
    }
    // AlvoRiaCore replays the current flag on registration and ignores a listener it already
    // holds, so this call and the attach callback do not add it twice.
    ServiceLocator.get(FenveTixHost::class.java)?.registerSwipeAbilityListener(listener)
    addOnAttachStateChangeListener(
        object : View.OnAttachStateChangeListener {
            // Unregistering on detach stops the host from calling into a layout that is off
            // screen.
            override fun onViewDetachedFromWindow(v: View?) {
                LogInjectManager.info("Inject_BlockTouchHelperKt\$handleSwipe\$1", arrayOf<Any?>("onViewDetachedFromWindow", v))
                ServiceLocator.get(FenveTixHost::class.java)?.unregisterSwipeAbilityListener(listener)
            }

            override fun onViewAttachedToWindow(v: View?) {
                LogInjectManager.info("Inject_BlockTouchHelperKt\$handleSwipe\$1", arrayOf<Any?>("onViewAttachedToWindow", v))
                // Registering again on reattach also replays the latest flag missed while
                // detached.
                ServiceLocator.get(FenveTixHost::class.java)?.registerSwipeAbilityListener(listener)
            }
        }
    )
}
