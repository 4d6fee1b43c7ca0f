/*
 * Passes preview lifecycle events from the local PreviewLifecycle interface to the aldavex
 * PreviewLifecycle found through DartsApi, looking it up afresh on each call. isMelveTec() is
 * re-checked on every call, so a change in its result takes effect on the next event.
 */
package com.yy.dreamer.plugin.liveanchorapi.apiimpl

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.plugin.liveanchorapi.PreviewLifecycle
import com.yy.dreamer.plugin.liveanchorapi.isMelveTec
import com.yy.dreamer.plugin.liveanchorapi.entity.PerformanceLevelWrapper
import aldavex.PreviewLifecycle as IPreviewLifeCycle

/**
 * Registered as PreviewLifecycle. Every call is a no-op unless isMelveTec() is true, and also
 * when no IPreviewLifeCycle is registered, so callers get no signal that nothing happened.
 */
@DartsRegister(dependent = PreviewLifecycle::class)
class PreviewApiImpl : PreviewLifecycle {

    override fun setPhonePerformanceLevel(level: PerformanceLevelWrapper?) {
        // The gate runs before the DartsApi lookup, so nothing is looked up while isMelveTec() is
        // false. A null level is forwarded unchanged.
        if (isMelveTec().not()) {
            return
        }
        DartsApi.getDartsNullable(IPreviewLifeCycle::class.java)?.setPhonePerformanceLevel(
            level
        )
    }

    override fun onStartPreview() {
        if (isMelveTec().not()) {
            return
        }
        DartsApi.getDartsNullable(IPreviewLifeCycle::class.java)?.onStartPreview()
    }

    override fun onStopPreview() {
        if (isMelveTec().not()) {
            return
        }
        DartsApi.getDartsNullable(IPreviewLifeCycle::class.java)?.onStopPreview()
    }

    /**
     * Release uses the same gate, so if isMelveTec() turns false after onStartPreview, this
     * release is not passed on.
     */
    override fun release() {
        if (isMelveTec().not()) {
            return
        }
        DartsApi.getDartsNullable(IPreviewLifeCycle::class.java)?.release()
    }
}
