/*
 * Loads the mixed-video layout into a given FrameLayout through a DalteZoVideoController and times
 * how long the mixed picture takes to show. onCreate creates the controller and registers for
 * layout and video-count events. onSourceVideoComponentLoad starts the timer, onFirstFrameSee
 * stops it, and onDestroy unregisters and releases the controller. Calls made before onCreate find
 * a null controller and do nothing.
 */
package app.watchlive.component

import liveapi.ApiHolder
import videosize.MixLayoutListener
import android.os.Bundle
import android.widget.FrameLayout
import app.watchlive.base.BaseWatchLiveComponent
import app.watchlive.stats.TimeCostRecorder
import com.duowan.mobile.basemedia.watchlive.template.watch.daltezo.DalteZoListenerManager
import com.duowan.mobile.basemedia.watchlive.template.watch.daltezo.DalteZoVideoController
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo
import com.yy.mobile.util.log.Logger
import tv.athena.live.api.liveinfo.listener.VideoCountChangeListener

open class MixVideoComponentLoader : BaseWatchLiveComponent(), MixLayoutListener,
    VideoCountChangeListener {

    companion object {
        const val logTag = "MixVideoComponentLoader"
    }

    private var dalteZoComponent: DalteZoVideoController? = null
    /**
     * Makes the end time be recorded once per load: it is cleared on each load and on each
     * video-size change, and set by the first frame after that.
     */
    private var firstFrameSeen = false

    // 当前是否有视频流
    private var hasVideo = false

    override fun onCreate() {
        super.onCreate()
        Logger.info(logTag, "onCreate")
        dalteZoComponent = DalteZoVideoController()
        DalteZoListenerManager.addListener(this)
        ApiHolder.liveInfoApi.addVideoCountChangeListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.info(logTag, "onDestroy")
        DalteZoListenerManager.removeListener(this)
        ApiHolder.liveInfoApi.removeVideoCountChangeListener(this)
        // Reuses the unload path to release the controller after the listeners are removed.
        onVideoComponentUnLoad()
    }

    override fun onFirstFrameSee() {
        super.onFirstFrameSee()
        Logger.info(logTag, "onFirstFrameSee")
        // Only the first frame after a reset records an end time; later frames still reach the
        // controller.
        if (firstFrameSeen.not()) {
            DartsApi.getDartsNullable(TimeCostRecorder::class.java)?.recordEndTimeMix(
                "mix_video_display_timecost",
                System.currentTimeMillis()
            )
        }
        firstFrameSeen = true
        dalteZoComponent?.onFirstFrameSeen()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onSourceVideoComponentLoad(bundle: Bundle?, targetView: FrameLayout?) {
        // A null target returns before the flag reset and the start time, so no timing is recorded
        // for that call.
        targetView ?: return
        firstFrameSeen = false
        hasVideo = ApiHolder.liveInfoApi.hasVideo()
        Logger.info(logTag, "onSourceVideoComponentLoad mHasVideo:$hasVideo")
        Logger.info(logTag, "#视频态#加载混画布局 mHasVideo:$hasVideo")

        // The third argument is true when no video stream is reported at load time.
        DartsApi.getDartsNullable(TimeCostRecorder::class.java)?.recordStartTimeMix(
            "mix_video_display_timecost",
            System.currentTimeMillis(),
            !hasVideo
        )
        dalteZoComponent?.initDalteZoVideo(targetView)
    }

    override fun onVideoComponentUnLoad() {
        Logger.info(logTag, "onVideoComponentUnLoad")
        dalteZoComponent?.innerRelease()
    }

    override fun onVideoCountChange(videoCount: Int) {
        Logger.info(logTag, "onVideoCountChange videoCount:$videoCount")
        // Any count above zero counts as video: 2 gives true, 0 gives false.
        hasVideo = videoCount > 0
    }

    override fun onVideoSizeChanged(info: VideoSizeInfo?) {
        firstFrameSeen = false
        hasVideo = ApiHolder.liveInfoApi.hasVideo()
        Logger.info(logTag, "onVideoSizeChanged mHasLiveInfo:$hasVideo")
    }
}
