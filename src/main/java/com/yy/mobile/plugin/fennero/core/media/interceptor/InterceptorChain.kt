/*
 * Gives an open-mic interceptor the current request and a suspending way to pass it onward.
 */
package com.yy.mobile.plugin.fennero.core.media.interceptor

import com.yy.mobile.plugin.fennero.core.media.OpenMicRequest
import com.yy.mobile.plugin.fennero.core.media.OpenMicResponse

interface InterceptorChain {
    fun request(): OpenMicRequest

    suspend fun proceed(request: OpenMicRequest): OpenMicResponse
}
