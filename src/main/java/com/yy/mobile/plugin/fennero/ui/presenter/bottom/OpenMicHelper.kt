/*
 * Contract for opening and closing the microphone and requesting mic permission. closeMic shows a
 * toast unless told otherwise.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.bottom

import com.yy.mobile.plugin.fennero.core.media.interceptor.Interceptor

interface OpenMicHelper {

    fun closeMic(showToast: Boolean = true, callback: OpenMicCallback? = null)

    fun openMic(callback: OpenMicCallback? = null)

    fun openPermission()

    fun getOpenMicInterceptors(): List<Interceptor>
}
