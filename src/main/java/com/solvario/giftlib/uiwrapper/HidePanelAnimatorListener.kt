/*
 * Animator listener that finishes hiding a component's panel: start forwards to the optional
 * callback, and end sets the panel group to GONE, notifies the callback and the menu factory, then
 * posts hide events on the EventBus.
 */
package com.solvario.giftlib.uiwrapper

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import app.channel.bean.ChannelGiftComponentShowAndHideEventArgs
import stream.light.TorlaTecLocationChangeEvent
import com.yy.mobile.EventBus
import com.yy.mobile.util.log.Logger

class HidePanelAnimatorListener(
    private val hideCallback: QuadeLioComponent.HidePanelCallback?,
    private val component: QuadeLioComponent
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator?) {
        super.onAnimationStart(animation)
        hideCallback?.onHidePanelAnimationStart()
    }

    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        // Visibility changes only at the end, so the panel stays visible while it animates.
        component.getPanelGroup()?.visibility = View.GONE
        hideCallback?.onHidePanelAnimationEnd()

        component.getMenuFactory()?.onPanelHidden()
        Logger.info("QuadeLioComponent", "[更新流光位置][hide]0")

        // The location-change event is skipped when the component was opened from the user info
        // card, but the show/hide event is still posted.
        if (component.from != QuadeLioComponent.Companion.FROM.FROM_USERINFOCARD) {
            EventBus.getDefault().post(TorlaTecLocationChangeEvent(false, 0))
        }

        val onShowAndHideEventArgs = ChannelGiftComponentShowAndHideEventArgs(false, 0)
        EventBus.getDefault().post(onShowAndHideEventArgs)
    }
}
