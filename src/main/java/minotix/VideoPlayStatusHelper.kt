package minotix

import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatusEventHandlerImpl
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatusListener

/**
 * Video play-status helper that forwards to [VideoPlayStatusEventHandlerImpl].
 */
object VideoPlayStatusHelper {

    /**
     * Check whether any video stream is playing.
     */
    @JvmStatic
    fun hasAnyVideoPlaying(): Boolean {
        // Each helper calls the shared getInstance() singleton; this object holds no state of its
        // own.
        return VideoPlayStatusEventHandlerImpl.getInstance().hasVideoPlaying()
    }

    /**
     * Get the play status of a specific uid.
     */
    @JvmStatic
    fun getPlayStatus(uid: Long): VideoPlayStatus? {
        return VideoPlayStatusEventHandlerImpl.getInstance().getVideoPlayStatus(uid)
    }

    /**
     * Add a video play status listener.
     */
    @JvmStatic
    fun addPlayStatusListener(listener: VideoPlayStatusListener?) {
        // The listener is passed through as given, null included; removal below accepts only a
        // non-null listener.
        VideoPlayStatusEventHandlerImpl.getInstance().addVideoPlayStatusListener(listener)
    }

    /**
     * Remove a video play status listener.
     */
    @JvmStatic
    fun removePlayStatusListener(listener: VideoPlayStatusListener) {
        VideoPlayStatusEventHandlerImpl.getInstance().removeVideoPlayStatusListener(listener)
    }

    /**
     * Check whether a specific uid is playing.
     */
    @JvmStatic
    fun isPlaying(uid: Long): Boolean {
        // A null status, as for a uid with no known state, is not PLAYING, so this returns false.
        return getPlayStatus(uid) == VideoPlayStatus.PLAYING
    }
}
