/*
 * Keeps a BlockTouchLayout's blocking flag in step with the swipe ability that the SwipeAbilityApi
 * service reports. The flag is seeded from the current value, and later changes are forwarded
 * through a listener that follows the view's window attachment.
 */
package com.yy.mobile.plugin.fennero.core.alvoria

import android.view.View
import fenvetix.SwipeAbilityListener as BaseChannelUserCardContain
import fenvetix.FenveTixHost as SwipeAbilityApi
import com.yy.mobile.plugin.fennero.ui.touch.BlockTouchLayout
import ServiceLocator2.ServiceLocator

fun BlockTouchLayout.bindSwipeAbility() {
    // Seeding the flag here means the layout matches the current state before any change is
    // reported.
    setBockingEvent(ServiceLocator.getService(SwipeAbilityApi::class.java).getSwipeViewSwipeAbility())
    val listener = object : BaseChannelUserCardContain {
        override fun onSwipeChanged(canSwipe: Boolean) {
            setBockingEvent(canSwipe)
        }
    }
    // Registering here, and not only on attach, lets a layout that is already attached receive
    // updates.
    ServiceLocator.getService(SwipeAbilityApi::class.java).registerSwipeAbilityListener(listener)
    this.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View?) {
            ServiceLocator.getService(SwipeAbilityApi::class.java).registerSwipeAbilityListener(listener)
        }

        override fun onViewDetachedFromWindow(v: View?) {
            // On detach the listener, which captures this layout, is released, and a later
            // reattach registers it again.
            ServiceLocator.getService(SwipeAbilityApi::class.java).unregisterSwipeAbilityListener(listener)
        }
    })
}
