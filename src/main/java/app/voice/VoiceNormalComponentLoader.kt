/*
 * Normal-component loader for the voice scene. It logs live selection and forwards
 * normal-component loading to watchLiveOpt.
 */
package app.voice

import android.view.ViewGroup
import app.watchlive.base.DefaultWatchLiveComponent
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams
import com.yy.mobile.util.log.Logger

class VoiceNormalComponentLoader : DefaultWatchLiveComponent() {

    companion object {
        const val TAG = "VoiceNormalComponentLoader"
    }

    override fun onLiveSelect(container: ViewGroup, model: AlvoRiaParams) {
        super.onLiveSelect(container, model)
        Logger.info(TAG, "onSlipPreJoin")
    }

    override fun onNormalComponentLoad(delayTime: Int) {
        Logger.info(TAG, "onNormalComponentLoad")
        // Skipped when watchLiveOpt is null, and delayTime passes through unchanged.
        watchLiveOpt?.loadNormalComponent(delayTime)
    }
}
