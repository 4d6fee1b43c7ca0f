/*
 * Logs a warning with the given Throwable, tagged RecordAudioPermissionInterceptor, when the
 * microphone permission check meets null.
 */
package com.yy.mobile.plugin.fennero.core.media.interceptor

import com.yy.mobile.util.log.Logger

internal object CheckMicroPhoneNullCallback : (Throwable) -> Unit {

    override fun invoke(t: Throwable) {
        Logger.warn("RecordAudioPermissionInterceptor", "checkMicroPhonePermission meet null:$t")
    }

}
