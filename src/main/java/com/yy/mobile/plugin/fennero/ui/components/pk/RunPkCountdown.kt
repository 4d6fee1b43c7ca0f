/*
 * Starts the pk video timer on the main dispatcher and suspends the caller until that call
 * returns.
 */
package com.yy.mobile.plugin.fennero.ui.components.pk

import com.yy.mobile.plugin.fennero.video.helper.PkVideoHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun runPkCountdown() {
    withContext(Dispatchers.Main) {
        PkVideoHelper.startTimer()
    }
}
