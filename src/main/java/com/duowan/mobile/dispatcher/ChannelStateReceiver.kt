/*
 * Bridges the GameStatusService singleton to subclasses: after registerReceiver, a channel state
 * of 2 calls onChannelReady, while data and service IP callbacks are ignored.
 */
package com.duowan.mobile.dispatcher

import com.yy.mobile.sdkwrapper.servicespi.SdkReceiveListener as CacheUserInfoApi
import com.yy.mobile.sdkwrapper.servicespi.SdkServices as GameStatusService

abstract class ChannelStateReceiver : CacheUserInfoApi {

    fun registerReceiver() {
        // Removing first makes the call repeatable: each registerReceiver clears any earlier
        // registration of this listener before adding it once.
        GameStatusService.getInstance().removeOnDataReceiveListener(this)
        GameStatusService.getInstance().addOnDataReceiveListener(this)
    }

    fun unregisterReceiver() {
        GameStatusService.getInstance().removeOnDataReceiveListener(this)
    }

    override fun onChannelState(state: Int) {
        if (state == 2) {
            onChannelReady()
        }
    }

    override fun onDateReceive(appid: Int, data: ByteArray?, traceId: ByteArray?) {

    }

    override fun onServiceApIp(ip: String?) {

    }

    abstract fun onChannelReady()


}
