package com.yy.mobile.plugin.fennero.core.voicechanger

import com.yy.core.yyp.smart.RequestSender
import com.yy.core.yyp.smart.SmartRequest

import kotlinx.coroutines.channels.ReceiveChannel

class VoiceChangerBroadcastImpl : VoiceChangerBroadcastApi {
    override fun broUserVoiceChanger(): ReceiveChannel<String>? {
        val request = SmartRequest()
        // These values copy the @AlleLia2 annotation on the interface. If either side
        // changes alone, the two no longer agree.
        request.max = 6188
        request.min = 3052
        request.appId = 1
        request.isBroadcast = true
        request.isCallback = true
        // The broadcast payload comes back as a raw String.
        request.responseType = String::class.java
        return RequestSender.send(request)
    }
}
