/*
 * Carries media events as integer codes, with optional string data, through one notify method.
 */
package com.yy.mobile.basemedia.basemediadeversityapi.api

import com.yy.android.sniper.annotation.welrenix.WelreNixApi

@WelreNixApi
interface MediaEventApi {

    companion object {
        const val YY_EVENT_PLUGIN_LOAD = 1
        const val YY_EVENT_ON_MEMORY_PRESURE = YY_EVENT_PLUGIN_LOAD + 1
        /**
         * Evaluates to 6: plugin load is 1, memory pressure is 2, and this adds 4.
         */
        const val YY_EVENT_LIVE_LEAVE_CHANNEL = YY_EVENT_ON_MEMORY_PRESURE + 4
    }

    fun notifyEvent(event: Int, data: String?)
}
