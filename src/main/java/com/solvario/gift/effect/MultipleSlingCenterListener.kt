/*
 * When a sling view reaches the center, it is hidden, then one new sling per event item is built
 * through the component and flown out with a MultipleCenterFlyListener, before the original view
 * is detached.
 */
package com.solvario.gift.effect

import android.view.View
import android.widget.ImageView
import seatgift.SeatGiftEvent
import com.solvario.gift.effect.sling.FlyListener as SlingAnimationListener
import com.solvario.gift.effect.sling.SlingEntity

class MultipleSlingCenterListener(private val event: SeatGiftEvent, private val component: CCGiftSLingComponent, private val entity: SlingEntity) :
    SlingAnimationListener {
    override fun onCenter(view: ImageView) {
        view.visibility = View.INVISIBLE
        event.getItems().forEach { onceGift ->
            run {
                val pair = component.createSlingPair(view, onceGift, entity)
                // The entity and view from the pair shadow the constructor entity and the callback
                // parameter from here on.
                val entity = pair.first
                val view = pair.second
                entity.animator.onMultipleFlyToDisPatch(entity, view, MultipleCenterFlyListener(component))
            }
        }

        // If the sling root is null, the hidden view stays attached.
        component.getSlingRoot()?.removeView(view)
    }

    override fun onEnd(view: ImageView) {
    }

    override fun onStart(view: ImageView) {
    }
}
