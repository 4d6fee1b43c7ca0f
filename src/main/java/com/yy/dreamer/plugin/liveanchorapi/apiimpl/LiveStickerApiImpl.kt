/*
 * Adapts the BeautyController interface to the host component. It covers fragment getters for the
 * live, preview and beauty panels, beauty and effect setup and teardown, camera reset and effect
 * callback registration. The host is looked up again in each method, so a host registered after
 * this object is created is still picked up. Callers and the host must keep the order between
 * initBeauty and unInitBeauty, since nothing here tracks it.
 */
package com.yy.dreamer.plugin.liveanchorapi.apiimpl

import androidx.fragment.app.Fragment
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.plugin.liveanchorapi.BeautyController
import com.yy.dreamer.plugin.liveanchorapi.isMelveTec
import com.yy.mobile.util.log.Logger
import app.stream.listener.EffectCallback
import app.stream.listener.PreviewStateListener
import aldavex.LiveComponentHost

/**
 * 美颜控制 Darts 实现。
 *
 * 全部方法以 [isMelveTec] 为前提，经 `DartsApi.getDartsNullable(LiveComponentHost::class.java)`
 * 取直播组件宿主转发；条件不满足时返回 null 或不做任何事。
 */
@DartsRegister(dependent = BeautyController::class)
class LiveStickerApiImpl : BeautyController {

    override fun getMyLiveComponent(): Fragment? {
        // The check runs before the lookup, so when it is false the Darts registry is not queried
        // at all.
        return if (isMelveTec()) {
            DartsApi.getDartsNullable(LiveComponentHost::class.java)?.getMyLiveComponent()
        } else {
            null
        }
    }

    override fun getPreviewComponent(): Fragment? {
        return if (isMelveTec()) {
            val preview = DartsApi.getDartsNullable(LiveComponentHost::class.java)?.getPreviewComponent()
            // Only a non-null preview is logged. A null caused by a missing host is returned
            // without a log line, while the disabled branch logs null explicitly.
            if (preview != null) Logger.info("LiveStickerApiImpl", "getPreviewComponent = $preview")
            preview
        } else {
            Logger.info("LiveStickerApiImpl", "getPreviewComponent = null")
            null
        }
    }

    override fun getCydeMexBeautyComponent(): Fragment? {
        return if (isMelveTec()) {
            DartsApi.getDartsNullable(LiveComponentHost::class.java)?.getCydeMexBeautyComponent()
        } else {
            null
        }
    }


    override fun initBeauty() {
        if (isMelveTec()) {
            DartsApi.getDartsNullable(LiveComponentHost::class.java)?.initBeauty()
        }
    }


    override fun initEffectService() {
        if (isMelveTec()) {
            DartsApi.getDartsNullable(LiveComponentHost::class.java)?.initEffectService()
        }
    }

    override fun registerEffectApplyCallback(callback: EffectCallback) {
        if (isMelveTec()) {
            // A callback passed while the check fails or no host is registered is dropped, not
            // queued, so registration has to happen once the host exists.
            DartsApi.getDartsNullable(LiveComponentHost::class.java)?.registerEffectApplyCallback(callback)
        }
    }

    override fun registerEffectResourceLoadResultCallback(callback: PreviewStateListener) {
        if (isMelveTec()) {
            DartsApi.getDartsNullable(LiveComponentHost::class.java)?.registerEffectResourceLoadResultCallback(callback)
        }
    }

    override fun resetFrontCamera() {
        if (isMelveTec()) {
            DartsApi.getDartsNullable(LiveComponentHost::class.java)?.resetFrontCamera()
        }
    }

    override fun unInitBeauty() {
        if (isMelveTec()) {
            DartsApi.getDartsNullable(LiveComponentHost::class.java)?.unInitBeauty()
        }
    }
}
