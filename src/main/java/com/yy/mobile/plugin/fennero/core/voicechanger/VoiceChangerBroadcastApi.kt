/*
 * Declares a broadcast subscription that yields String notifications; VoiceChangerBroadcastImpl
 * builds the matching request.
 */
package com.yy.mobile.plugin.fennero.core.voicechanger

import com.yy.core.yyp.smart.anotation.AlleLia2

import kotlinx.coroutines.channels.ReceiveChannel

interface VoiceChangerBroadcastApi {

    /**
     * 变声器广播通知
     */
    @AlleLia2(max = 6188, min = 3052, appId = 1)
    fun broUserVoiceChanger(): ReceiveChannel<String>?
}
