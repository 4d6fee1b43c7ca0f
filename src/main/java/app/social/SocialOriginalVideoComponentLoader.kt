/*
 * Original-picture video loader for the social scene that times the span from component load to
 * the first visible frame. onSourceVideoComponentLoad records the start, onFirstFrameSee records
 * the end once, and onVideoComponentUnLoad clears the flag so the next load is timed again. The
 * core decorator comes from ServiceLocator.
 */
package app.social

import android.os.Bundle
import android.widget.FrameLayout
import liveapi.ApiHolder
import app.watchlive.component.OriginalVideoComponentLoader
import app.watchlive.stats.TimeCostRecorder
import com.duowan.mobile.basemedia.watchlive.template.watch.WatchLiveComponent2
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.util.log.Logger
import ServiceLocator2.ServiceLocator

class SocialOriginalVideoComponentLoader : OriginalVideoComponentLoader() {

    /**
     * Becomes true once the end time has been recorded for the current load, so repeated
     * first-frame callbacks are ignored until unload.
     */
    private var firstFrameCounted: Boolean = false

    companion object {
        const val TAG = "SocialOriginalVideoComponentLoader"
    }

    override fun getWatchLiveComponentCoreDecorator(): WatchLiveComponent2? {
        Logger.info(TAG, "getWatchLiveComponentCoreDecorator")
        return ServiceLocator.getService(WatchLiveComponent2::class.java)
    }

    override fun onFirstFrameSee() {
        Logger.info(TAG, "onFirstFrameSee mCountedTag:$firstFrameCounted")
        if (!firstFrameCounted) {
            val costRecorder = DartsApi.getDartsNullable(TimeCostRecorder::class.java)
            costRecorder?.recordEndTimeOriginal("original_video_display_timecos", System.currentTimeMillis())
            firstFrameCounted = true
        }
    }

    override fun onSourceVideoComponentLoad(bundle: Bundle?, targetView: FrameLayout?) {
        val hasVideo = ApiHolder.liveInfoApi.hasVideo()
        Logger.info(TAG, "onSourceVideoComponentLoad hasVideo:$hasVideo")
        val costRecorder = DartsApi.getDartsNullable(TimeCostRecorder::class.java)
        // The third argument is true when the live has no video. The start is recorded before the
        // base load runs.
        costRecorder?.recordStartTimeOriginal("original_video_display_timecos", System.currentTimeMillis(), !hasVideo)
        super.onSourceVideoComponentLoad(bundle, targetView)
    }

    override fun onVideoComponentUnLoad() {
        super.onVideoComponentUnLoad()
        firstFrameCounted = false
    }
}
