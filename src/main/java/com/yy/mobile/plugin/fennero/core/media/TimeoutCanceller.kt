/*
 * Cancels a scheduled timeout by removing its runnable from the MediaCoreImpl mainHandler, so a
 * timeout that is still pending does not run.
 */
package com.yy.mobile.plugin.fennero.core.media

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class TimeoutCanceller internal constructor(
    private val mediaCore: MediaCoreImpl,
    private val runnable: Runnable
) : ScheduledTimeout {
    override fun cancel() {
        LogInjectManager.info(
            "Inject_MediaCoreImpl\$audioPublishCoordinator\$1\$scheduleTimeout\$1",
            arrayOf<Any?>("cancel")
        )
        mediaCore.mainHandler.removeCallbacks(runnable)
    }
}
