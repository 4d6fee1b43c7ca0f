/*
 * Normal-component loader for the voice scene. It logs after the base slide-selection handling and
 * passes normal component loading, with its delay, to watchLiveOpt.
 */
package voice.loader

import android.view.ViewGroup
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams as LiveSlideModel
import com.yy.mobile.util.log.Logger
import app.dreamer.NormalComponentLoader

class VoiceNormalComponentLoader : NormalComponentLoader(){

    companion object {
        const val logTag = "VoiceNormalComponentLoader"
    }
    override fun onLiveSelect(container: ViewGroup, model: LiveSlideModel) {
        super.onLiveSelect(container, model)
        Logger.info(logTag,"onSlipPreJoin")
    }

    override fun onNormalComponentLoad(delayTime: Int) {
        Logger.info(logTag,"onNormalComponentLoad")
        // When watchLiveOpt is null the call is skipped and nothing loads.
        watchLiveOpt?.loadNormalComponent(delayTime)
    }
}
