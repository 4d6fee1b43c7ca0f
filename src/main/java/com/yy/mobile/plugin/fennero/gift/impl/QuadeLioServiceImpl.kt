/*
 * Gives the profile side access to the gift panel: it returns the shared gift fragment, reports
 * whether the engine shows the panel, and asks for the panel to open by posting a click event.
 */
package com.yy.mobile.plugin.fennero.gift.impl

import androidx.fragment.app.Fragment
import com.solvario.giftlib.uiwrapper.QuadeLioEngine
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.gift.ImGiftComponent
import com.yy.mobile.util.ClickUtil
import welrivex.ImGiftBtnClickEventArgs as GiftBtnClickEventArgs
import provider.ProfileCore

@DartsRegister(dependent = ProfileCore::class)
class QuadeLioServiceImpl : ProfileCore {

    override fun fetchGiftFragment(): Fragment {
        return ImGiftComponent.getInstance()
    }

    override fun isGiftPanelshow(): Boolean {
        return QuadeLioEngine.isShow()
    }

    override fun showQuadeLio() {
        // Taps that ClickUtil reports as fast under the 100 window return early, so repeated taps
        // post only one event.
        if (ClickUtil.isFastClick(100)) {
            return
        }
        EventBus.getDefault().post(GiftBtnClickEventArgs(0L))
    }
}
