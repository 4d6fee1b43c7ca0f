/*
 * Original-picture video loader for the voice scene that times the span from component load to the
 * first visible frame. onSourceVideoComponentLoad records the start, onFirstFrameSee records the
 * end once, and onVideoComponentUnLoad resets the flag so the next load is timed again. The core
 * decorator comes from DartsApi and may be null.
 */
package app.voice

import android.os.Bundle
import android.widget.FrameLayout
import liveapi.ApiHolder
import app.watchlive.component.OriginalVideoComponentLoader
import app.watchlive.stats.TimeCostRecorder
import com.duowan.mobile.basemedia.watchlive.template.watch.WatchLiveComponent2
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.util.log.Logger

class VoiceOriginalVideoComponentLoader : OriginalVideoComponentLoader() {

    /**
     * Set once the end time is recorded for the current load, so repeated first-frame callbacks
     * are ignored until unload.
     */
    private var firstFrameCounted: Boolean = false

    companion object {
        const val TAG6 = "VoiceOriginalVideoComponentLoader"
    }


    override fun getWatchLiveComponentCoreDecorator(): WatchLiveComponent2? {
        Logger.info(TAG6, "getWatchLiveComponentCoreDecorator")
        return DartsApi.getDartsNullable(WatchLiveComponent2::class.java)
    }

    override fun onFirstFrameSee() {
        Logger.info(TAG6, "onFirstFrameSee mCountedTag:$firstFrameCounted")
        if (!firstFrameCounted) {
            val costRecorder = DartsApi.getDartsNullable(TimeCostRecorder::class.java)
            costRecorder?.recordEndTimeOriginal("original_video_display_timecos", System.currentTimeMillis())
            firstFrameCounted = true
        }
    }

    override fun onSourceVideoComponentLoad(bundle: Bundle?, targetView: FrameLayout?) {
        val hasVideo = ApiHolder.liveInfoApi.hasVideo()
        Logger.info(TAG6, "onSourceVideoComponentLoad hasVideo:$hasVideo")
        val costRecorder = DartsApi.getDartsNullable(TimeCostRecorder::class.java)
        // The last argument is true when the live has no video. The start is recorded before the
        // base load runs.
        costRecorder?.recordStartTimeOriginal("original_video_display_timecos", System.currentTimeMillis(), !hasVideo)
        super.onSourceVideoComponentLoad(bundle, targetView)
    }

    override fun onVideoComponentUnLoad() {
        super.onVideoComponentUnLoad()
        firstFrameCounted = false
    }

}
