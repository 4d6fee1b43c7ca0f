package com.yy.mobile.plugin.fennero.ui.components.welnonia

import com.yy.core.yyp.smart.RequestSender
import com.yy.core.yyp.smart.SmartRequest
import com.yy.mobile.plugin.fennero.ui.data.EnterShowDataWrapper
import kotlinx.coroutines.channels.ReceiveChannel

internal class WelnoNiaBroadcastImpl : WelnoNiaBroadcastApi {
    /**
     * Subscribes to a v2 broadcast whose payload is decoded as EnterShowDataWrapper; the ids
     * mirror the annotation on WelnoNiaBroadcastApi.
     */
    override fun userNewEnterBroadcast(): ReceiveChannel<EnterShowDataWrapper>? {
        val request = SmartRequest()
        request.max = 6188
        request.min = 3110
        request.appId = 1
        request.isBroadcast = true
        request.isV2 = true
        request.dataClass = EnterShowDataWrapper::class.java
        return RequestSender.send(request)
    }
}
