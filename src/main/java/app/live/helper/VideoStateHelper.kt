/*
 * Gives static access to the VideoPlayStatusEventHandlerImpl singleton for video play state,
 * logging each call before forwarding it. The @JvmStatic marks let Java call these methods
 * directly on the class. Listener add and remove go straight to the singleton, and the queries
 * return its answers unchanged.
 */
package app.live.helper

import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatusEventHandlerImpl
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatusListener
import kotlin.jvm.JvmStatic

object VideoStateHelper {
    @JvmStatic
    fun addVideoPlayStatusListener(listener: VideoPlayStatusListener?) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_VideoStateHelper", "addVideoPlayStatusListener", listener)
        VideoPlayStatusEventHandlerImpl.getInstance().addVideoPlayStatusListener(listener)
    }

    @JvmStatic
    fun getVideoPlayStatus(uid: Long): VideoPlayStatus? {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_VideoStateHelper", "getVideoPlayStatus", uid)
        return VideoPlayStatusEventHandlerImpl.getInstance().getVideoPlayStatus(uid)
    }

    @JvmStatic
    fun hasVideoPlaying(): Boolean {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_VideoStateHelper", "hasVideoPlaying")
        return VideoPlayStatusEventHandlerImpl.getInstance().hasVideoPlaying()
    }

    @JvmStatic
    fun isVideoPlaying(uid: Long): Boolean {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_VideoStateHelper", "isVideoPlaying", uid)
        // Compared by identity with PLAYING, so a null status for an unknown uid gives false.
        return getVideoPlayStatus(uid) === VideoPlayStatus.PLAYING
    }

    @JvmStatic
    fun removeVideoPlayStatusListener(listener: VideoPlayStatusListener) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_VideoStateHelper", "removeVideoPlayStatusListener", listener)
        VideoPlayStatusEventHandlerImpl.getInstance().removeVideoPlayStatusListener(listener)
    }
}
