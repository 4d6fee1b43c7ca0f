/*
 * Declares a subscription to the broadcast tagged appId 1, min 518, max 6188, delivering
 * EnterShowData through a nullable channel.
 */
package com.yy.mobile.plugin.fennero.ui.components.welnonia

import com.yy.core.yyp.smart.anotation.AlleLia2
import com.yy.mobile.plugin.fennero.ui.data.EnterShowData
import kotlinx.coroutines.channels.ReceiveChannel

interface UserNewEnterBroadcastProvider {
    @AlleLia2(appId = 1, max = 6188, min = 518)
    fun userNewEnterBroadcast(): ReceiveChannel<EnterShowData>?
}
