/*
 * Loads a mixed video layout into a target view through a DalteZoVideoController and measures the
 * time from load to first frame. onCreate creates the controller and registers this object for
 * video size and video count changes, and onDestroy removes both listeners and releases the
 * controller through onVideoComponentUnLoad. hasVideo is refreshed on load, on a count change and
 * on a size change. firstFrameSeen makes sure that only the first frame after a load or a size
 * change records an end time.
 */
package app.watchlive.loader

import android.os.Bundle
import android.widget.FrameLayout
import app.dreamer.SourceVideoComponentLoader
import app.video.VideoTimeCostRecorder
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.watchlive.template.watch.daltezo.AudienceVideoSizeChangeHelper
import com.duowan.mobile.basemedia.watchlive.template.watch.daltezo.DalteZoVideoController
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo
import com.yy.mobile.util.log.Logger
import callback.VideoComponentCallback
import liveapi.ApiHolder as LiveContext
import tv.athena.live.api.liveinfo.listener.VideoCountChangeListener

open class MixVideoComponentLoader : SourceVideoComponentLoader(), VideoComponentCallback, VideoCountChangeListener {

    /**
     * Null until onCreate runs; every use is null-safe, so calls made before onCreate do nothing.
     */
    private var dalteZo: DalteZoVideoController? = null
    /**
     * Set by onFirstFrameSee and cleared by each load and each size change.
     */
    private var firstFrameSeen = false
    /**
     * Read only during a load, where its inverse is passed as the no-video flag of the start
     * record.
     */
    private var hasVideo = false

    override fun onCreate() {
        LogInjectManager.info("Inject_MixVideoComponentLoader", "onCreate")
        super.onCreate()
        Logger.log(TAG, "onCreate")
        dalteZo = DalteZoVideoController()
        // Each registration here is matched by a removal in onDestroy; keep the two in step.
        AudienceVideoSizeChangeHelper.addVideoSizeChangeListener(this)
        LiveContext.liveInfoApi.addVideoCountChangeListener(this)
    }

    override fun onDestroy() {
        LogInjectManager.info("Inject_MixVideoComponentLoader", "onDestroy")
        super.onDestroy()
        Logger.log(TAG, "onDestroy")
        AudienceVideoSizeChangeHelper.removeVideoSizeChangeListener(this)
        LiveContext.liveInfoApi.removeVideoCountChangeListener(this)
        // This is a virtual call, so a subclass override such as NewMixVideoComponentLoader's also
        // runs on destroy.
        onVideoComponentUnLoad()
    }

    override fun onFirstFrameSee() {
        LogInjectManager.info("Inject_MixVideoComponentLoader", "onFirstFrameSee")
        super.onFirstFrameSee()
        Logger.log(TAG, "onFirstFrameSee")
        // Later frames skip the record until a load or onVideoSizeChanged clears the flag.
        if (!firstFrameSeen) {
            // The recorder lookup may be null, in which case no end time is written, but the flag
            // below is still set.
            DartsApi.getDartsNullable(VideoTimeCostRecorder::class.java)?.recordEndTimeMix("mix_video_display_timecost", System.currentTimeMillis())
        }
        firstFrameSeen = true
        // The controller is told on every first-frame callback, not only the first one.
        dalteZo?.onFirstFrameSeen()
    }

    override fun onPause() {
        LogInjectManager.info("Inject_MixVideoComponentLoader", "onPause")
        super.onPause()
    }

    override fun onResume() {
        LogInjectManager.info("Inject_MixVideoComponentLoader", "onResume")
        super.onResume()
    }

    override fun onSourceVideoComponentLoad(bundle: Bundle?, targetView: FrameLayout?) {
        LogInjectManager.info("Inject_MixVideoComponentLoader", "onSourceVideoComponentLoad", bundle, targetView)
        // A null target skips the whole load: no start time is recorded, the flag is not reset and
        // the controller is not initialised.
        targetView?.let {
            hasVideo = LiveContext.liveInfoApi.hasVideo()
            Logger.log(TAG, "onSourceVideoComponentLoad mHasVideo:$hasVideo")
            Logger.log(TAG, "#视频态#加载混画布局 mHasVideo:$hasVideo")
            // For example, a channel without video gives hasVideo false, so true is sent as
            // noVideo.
            val noVideo = !hasVideo
            DartsApi.getDartsNullable(VideoTimeCostRecorder::class.java)?.recordStartTimeMix("mix_video_display_timecost", System.currentTimeMillis(), noVideo)
            // Reset after the start record so that the next first frame records the matching end
            // time.
            firstFrameSeen = false
            dalteZo?.initDalteZoVideo(it)
        }
    }

    override fun onVideoComponentUnLoad() {
        LogInjectManager.info("Inject_MixVideoComponentLoader", "onVideoComponentUnLoad")
        Logger.log(TAG, "onVideoComponentUnLoad")
        dalteZo?.innerRelease()
    }

    /**
     * SDK频道内视频流变化
     */
    override fun onVideoCountChange(videoCount: Int) {
        LogInjectManager.info("Inject_MixVideoComponentLoader", "onVideoCountChange", videoCount)
        Logger.log(TAG, "onVideoCountChange videoCount:$videoCount")
        // A count of 0 or below gives false, and for example 2 gives true.
        hasVideo = videoCount > 0
    }

    /**
     * 视频尺寸变化通知
     */
    fun onVideoSizeChanged(info: VideoSizeInfo?) {
        LogInjectManager.info("Inject_MixVideoComponentLoader", "onVideoSizeChanged", info)
        // Clearing the flag lets the next first frame record another end time, although no new
        // start time is recorded here.
        firstFrameSeen = false
        hasVideo = LiveContext.liveInfoApi.hasVideo()
        Logger.log(TAG, "onVideoSizeChanged mHasLiveInfo:$hasVideo")
    }

    companion object {
        const val TAG = "MixVideoComponentLoader"
    }
}
