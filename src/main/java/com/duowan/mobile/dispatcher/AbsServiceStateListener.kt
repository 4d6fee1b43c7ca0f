/*
 * Turns channel state 2 from the auto channel into a call to the subclass's onConnected, while the
 * AP IP and data callbacks do nothing.
 */
package com.duowan.mobile.dispatcher

import com.yy.mobile.sdkwrapper.servicespi.ChannelCallback
import com.yy.mobile.sdkwrapper.servicespi.ChannelWrapperFactory

abstract class AbsServiceStateListener : ChannelCallback {
    override fun onServiceApIp(ip: String?) {

    }

    override fun onChannelState(state: Int) {
        if (state == 2) {
            onConnected()
        }
    }

    abstract fun onConnected()

    fun register() {
        // Removing first keeps repeated register calls from adding this listener twice.
        ChannelWrapperFactory.autoChannel().removeOnDataReceiveListener(this)
        ChannelWrapperFactory.autoChannel().addOnDataReceiveListener(this)
    }

    fun unregister() {
        ChannelWrapperFactory.autoChannel().removeOnDataReceiveListener(this)
    }

    override fun onDateReceive(appid: Int, data: ByteArray?, traceId: ByteArray?) { }
}
