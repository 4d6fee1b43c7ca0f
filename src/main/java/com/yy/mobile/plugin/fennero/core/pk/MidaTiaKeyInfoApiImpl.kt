package com.yy.mobile.plugin.fennero.core.pk

import com.yy.core.yyp.smart.RequestSender
import com.yy.core.yyp.smart.SmartRequest

import kotlinx.coroutines.channels.ReceiveChannel

class MidaTiaKeyInfoApiImpl : MidaTiaKeyInfoApi {
    override fun midaTiaKeyInfoBroadCast(): ReceiveChannel<String>? {
        val request = SmartRequest()
        // The same values as the @AlleLia2 annotation on the interface.
        request.max = 6188
        request.min = 3060
        request.appId = 1
        request.isBroadcast = true
        request.isCallback = true
        // Each broadcast comes back as its raw JSON text.
        request.responseType = String::class.java
        return RequestSender.send(request)
    }
}
