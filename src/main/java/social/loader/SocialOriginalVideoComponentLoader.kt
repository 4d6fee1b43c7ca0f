/*
 * Measures how long the original video of the social scene takes to show. A start time is recorded
 * when the source video component loads and an end time when the first frame is seen, both under
 * the same key. mCountedTag stops the end time from being recorded again until the component
 * unloads and resets the flag.
 */
package social.loader

import android.os.Bundle
import android.widget.FrameLayout
import com.yy.mobile.plugin.fennero.video.WatchLiveComponentCoreDecorator
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.util.log.Logger
import app.watchlive.component.OriginalVideoComponentLoader
import liveapi.ApiHolder as LiveContext
import ServiceLocator2.ServiceLocator
import app.video.VideoTimeCostRecorder as VideoTimeRecorder

class SocialOriginalVideoComponentLoader : OriginalVideoComponentLoader() {

    companion object {
        const val logTag = "SocialOriginalVideoComponentLoader"
    }

    // Ensures the first frame is recorded only once until the component is unloaded
    private var mCountedTag = false

    override fun getWatchLiveComponentCoreDecorator(): WatchLiveComponentCoreDecorator? {
        Logger.info(logTag,"getWatchLiveComponentCoreDecorator")
        // This is resolved through ServiceLocator, unlike the voice variant, and the result may be
        // null.
        return ServiceLocator.get(WatchLiveComponentCoreDecorator::class.java)
    }

    override fun onSourceVideoComponentLoad(bundle: Bundle?, targetView: FrameLayout?) {
        val hasVideo = LiveContext.getLiveInfoApi().hasVideo()
        Logger.info(logTag,"onSourceVideoComponentLoad hasVideo:${hasVideo}")
        // isCos is true when the live info reports no video, and it is passed along with the start
        // time.
        val isCos = !hasVideo
        DartsApi.getDartsNullable(VideoTimeRecorder::class.java)?.recordStartTimeOriginal("original_video_display_timecos", System.currentTimeMillis(), isCos)
        return super.onSourceVideoComponentLoad(bundle, targetView)
    }

    override fun onFirstFrameSee() {
        Logger.info(logTag, "onFirstFrameSee mCountedTag:${mCountedTag}")
        if (!mCountedTag) {
            DartsApi.getDartsNullable(VideoTimeRecorder::class.java)?.recordEndTimeOriginal("original_video_display_timecos", System.currentTimeMillis())
            mCountedTag = true
        }
    }

    override fun onVideoComponentUnLoad() {
        super.onVideoComponentUnLoad()
        mCountedTag = false
    }
}
