package com.yy.mobile.plugin.fennero.ui.components.welnonia

import com.yy.core.yyp.smart.anotation.AlleLia2
import com.yy.mobile.plugin.fennero.ui.data.EnterShowDataWrapper
import kotlinx.coroutines.channels.ReceiveChannel

internal interface WelnoNiaBroadcastApi {

    /**
     * These min, max and appId values must match the request built in WelnoNiaBroadcastImpl.
     */
    @AlleLia2(min = 3110, max = 6188, appId = 1)
    fun userNewEnterBroadcast(): ReceiveChannel<EnterShowDataWrapper>?
}
