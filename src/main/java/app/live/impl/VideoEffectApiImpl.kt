/*
 * Implements VideoEffectApi by gating each call on isMelveTecActive(). When the gate is true, the
 * call goes to a LivePreviewController looked up through DartsApi at that moment. After the log
 * line, a call does nothing if the gate is false, or if the lookup returns null and the ?.
 * operator skips it. Nothing is cached, so the gate and the lookup run again on every call.
 */
package app.live.impl

import app.peltetro.VideoEffectApi
import app.peltetro.isMelveTecActive
import live.beauty.LivePreviewController
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.plugin.liveanchorapi.entity.PerformanceLevelWrapper

@DartsRegister(dependent = VideoEffectApi::class)
class VideoEffectApiImpl : VideoEffectApi {

    /**
     * Start and stop check the gate separately, so if it changes between them a started preview
     * may never see onStopPreview, or a stop may arrive with no start.
     */
    override fun onStartPreview() {
        LogInjectManager.info("Inject_VideoEffectApiImpl", *arrayOf("onStartPreview"))
        if (isMelveTecActive()) {
            DartsApi.getDartsNullable(LivePreviewController::class.java)
                    ?.onStartPreview()
        }
        
    }

    override fun onStopPreview() {
        LogInjectManager.info("Inject_VideoEffectApiImpl", *arrayOf("onStopPreview"))
        if (isMelveTecActive()) {
            DartsApi.getDartsNullable(LivePreviewController::class.java)
                    ?.onStopPreview()
        }
        
    }

    /**
     * release uses the same gate, so while it is false this class releases nothing.
     */
    override fun release() {
        LogInjectManager.info("Inject_VideoEffectApiImpl", *arrayOf("release"))
        if (isMelveTecActive()) {
            DartsApi.getDartsNullable(LivePreviewController::class.java)
                    ?.release()
        }
        
    }

    /**
     * A null level is forwarded as is once the gate passes.
     */
    override fun setPhonePerformanceLevel(level: PerformanceLevelWrapper?) {
        LogInjectManager.info("Inject_VideoEffectApiImpl", *arrayOf("setPhonePerformanceLevel", level))
        if (isMelveTecActive()) {
            DartsApi.getDartsNullable(LivePreviewController::class.java)
                    ?.setPhonePerformanceLevel(level)
        }
        
    }

    
}
