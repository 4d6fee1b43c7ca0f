/*
 * Declares a broadcast source for user voice-changer notifications, delivered as strings through a
 * coroutine ReceiveChannel that may be null.
 */
package com.yy.mobile.plugin.fennero.core.voicechanger

import com.yy.core.yyp.smart.anotation.AlleLia2
import kotlinx.coroutines.channels.ReceiveChannel

interface VoiceChangerBroadcast {

    /**
     * 用户变声广播
     */
    @AlleLia2(
        appId = 1,
        max = 6188,
        min = 3052
    )
    fun broUserVoiceChanger(): ReceiveChannel<String>?

}
