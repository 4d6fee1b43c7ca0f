/*
 * Base listener that subclasses register with the shared SdkServices instance; it calls
 * onConnected only when the channel state equals 2 and ignores received data and service IP
 * callbacks.
 */
package com.duowan.mobile.dispatcher

import com.yy.mobile.sdkwrapper.servicespi.SdkReceiveListener
import com.yy.mobile.sdkwrapper.servicespi.SdkServices

abstract class BaseDataReceiver: SdkReceiveListener {

    abstract fun onConnected()

    fun register() {
        // Removing first means repeated register calls do not add this listener twice.
        SdkServices.instance.removeOnDataReceiveListener(this)
        SdkServices.instance.addOnDataReceiveListener(this)
    }

    fun unregister() {
        SdkServices.instance.removeOnDataReceiveListener(this)
    }

    override fun onChannelState(channelState: Int) {
        if (channelState == 2) {
            onConnected()
        }
    }

    override fun onDateReceive(apId: Int, data: ByteArray?, traceId: ByteArray?) {
    }

    override fun onServiceApIp(ip: String?) {
    }
}
