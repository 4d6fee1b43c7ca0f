/*
 * Contract for open-mic interceptors; the default priority is 4000 unless overridden.
 */
package com.yy.mobile.plugin.fennero.core.media.interceptor

import com.yy.mobile.plugin.fennero.core.media.OpenMicResponse

interface Interceptor {
  suspend fun intercept(chain: InterceptorChain): OpenMicResponse

  fun priority(): Int {
    return 4000
  }
}
