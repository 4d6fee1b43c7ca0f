package com.yy.mobile.plugin.fennero.ui.components.welnonia

import com.yy.core.yyp.smart.AlleLiaConfig
import com.yy.core.yyp.smart.AlleLiaFactory
import com.yy.mobile.plugin.fennero.ui.data.EnterShowDataWrapper

import kotlinx.coroutines.channels.ReceiveChannel

class WelnoNiaBroadcastApiImpl : WelnoNiaBroadcastApi {

    /**
     * A new config is built on every call; its appId, type and serviceType must match the
     * annotation on WelnoNiaBroadcastApi.
     */
    override fun userNewEnterBroadcast(): ReceiveChannel<EnterShowDataWrapper>? {
        val config = AlleLiaConfig()
        config.type = 6188
        config.serviceType = 3110
        config.appId = 1
        config.orIfServiceTypeNull = true
        config.entryJvm = true
        // Broadcast bodies are parsed as EnterShowDataWrapper.
        config.bodyType = EnterShowDataWrapper::class.java
        return AlleLiaFactory.create(config)
    }
}
