/*
 * Logs a warning with the given Throwable, tagged RecordAudioPermissionInterceptor, when the
 * microphone permission check meets true.
 */
package com.yy.mobile.plugin.fennero.core.media.interceptor

import com.yy.mobile.util.log.Logger

internal object CheckMicroPhoneTrueCallback : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        Logger.warn("RecordAudioPermissionInterceptor", "checkMicroPhonePermission meet true:$it")
    }

}
