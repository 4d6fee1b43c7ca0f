/*
 * Implements ChannelGiftApi for injection through DartsRegister and hands gift requests to other
 * parts of the app. It returns the shared ImGiftComponent instance and reads the panel's
 * visibility from QuadeLioEngine. A request to open the panel is sent as an
 * ImGiftBtnClickEventArgs event on EventBus, and this class does not show the panel itself. Each
 * method logs its name before it does its work.
 */
package com.yy.mobile.plugin.fennero.gift.impl

import androidx.fragment.app.Fragment
import giftapi.ChannelGiftApi
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.uiwrapper.QuadeLioEngine
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.gift.ImGiftComponent
import com.yy.peiwan.util.FragmentUtils2
import welrivex.ImGiftBtnClickEventArgs

@DartsRegister(dependent = ChannelGiftApi::class)
class ChannelGiftApiImpl : ChannelGiftApi {

    override fun fetchGiftFragment(): Fragment {
        LogInjectManager.info("Inject_ChannelGiftApiImpl",arrayOf("fetchGiftFragment"));
        return ImGiftComponent.getInstance()
    }

    override fun isGiftPanelshow(): Boolean {
        LogInjectManager.info("Inject_ChannelGiftApiImpl",arrayOf("isGiftPanelshow"));
        return QuadeLioEngine.isShow()
    }

    override fun showQuadeLio() {
        LogInjectManager.info("Inject_ChannelGiftApiImpl",arrayOf("showQuadeLio"));
        // The event is posted only when isFastClick(100L) returns false. A true result drops the
        // request without any feedback.
        if (!FragmentUtils2.isFastClick(100L)) {
            EventBus.getDefault().post(ImGiftBtnClickEventArgs(0L))
        }
    }
}
