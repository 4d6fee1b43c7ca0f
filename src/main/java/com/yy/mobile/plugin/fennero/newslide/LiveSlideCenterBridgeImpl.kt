/*
 * Exposes listener registration as a LiveSlideHost by forwarding add and remove calls to the
 * shared LiveSlideCenterHelper, so listeners added here receive the helper's slide callbacks.
 */
package com.yy.mobile.plugin.fennero.newslide

import com.duowan.mobile.basemedia.api.template.LiveSlideHost
import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.yy.android.sniper.annotation.sneak.DartsRegister

@DartsRegister(dependent = LiveSlideHost::class)
class LiveSlideCenterBridgeImpl : LiveSlideHost, com.duowan.mobile.basemedia.api.template.LiveSlideProvider {

    override fun addLiveSlideListener(liveSlide: LiveSlideListener) =
        LiveSlideCenterHelper.addLiveSlideListener(liveSlide)

    override fun removeLiveSlideListener(liveSlide: LiveSlideListener) =
        LiveSlideCenterHelper.removeLiveSlideListener(liveSlide)
}
