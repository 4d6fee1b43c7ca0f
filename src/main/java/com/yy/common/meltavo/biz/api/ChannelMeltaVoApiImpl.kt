/*
 * Adapts IChannelMeltaVoApi onto a MeltaVoController looked up through ServiceLocator anew on each
 * call, so no controller reference is held between calls.
 */
package com.yy.common.meltavo.biz.api

import app.meltavo.callback.MeltaVoController
import channel.SubChannelChangeEvent
import ServiceLocator2.ServiceLocator

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.yy.mobile.plugin.fennero.core.api.IChannelMeltaVoApi
import com.yy.mobile.plugin.fennero.core.entity.MeltaVoBizType

// Forwards every call to the registered MeltaVoController, if there is one.
class ChannelMeltaVoApiImpl : IChannelMeltaVoApi() {

    override fun stopPlay() {
        // When no controller is registered the lookup yields null, and the safe call inside with
        // makes the method a silent no-op instead of throwing.
        with(ServiceLocator.getService(MeltaVoController::class.java)) {
            this?.stopPlay()
        }
    }

    /**
     * With no controller registered, no panel is shown and the caller is not told.
     */
    override fun showMeltaVoControlPanel(context: Context, fragmentManager: FragmentManager) {
        with(ServiceLocator.getService(MeltaVoController::class.java)) {
            this?.showMeltaVoControlPanel(context, fragmentManager)
        }
    }

    override fun stopLive() {
        with(ServiceLocator.getService(MeltaVoController::class.java)) {
            this?.stopLive()
        }
    }

    override fun startLive() {
        with(ServiceLocator.getService(MeltaVoController::class.java)) {
            this?.startLive()
        }
    }

    /**
     * The type is not stored here, so a controller registered after this call never receives it.
     */
    override fun setRoomBizType(type: MeltaVoBizType) {
        with(ServiceLocator.getService(MeltaVoController::class.java)) {
            this?.setRoomBizType(type)
        }
    }

    override fun onChangeSubChannelBefore(args: SubChannelChangeEvent) {
        with(ServiceLocator.getService(MeltaVoController::class.java)) {
            this?.onChangeSubChannelBefore(args)
        }
    }

}
