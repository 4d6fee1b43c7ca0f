/*
 * Static entry points that forward play-status queries and listener registration to the
 * VideoPlayStatusEventHandlerImpl singleton, fetched again on every call, so this helper keeps no
 * state of its own. isPlaying builds on getPlayStatus rather than querying the handler directly.
 */
package audience

import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatusEventHandlerImpl
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatusListener

object VideoPlayStatusHelper {

    /** 查询某个 uid 当前播放状态 */
    @JvmStatic
    fun getPlayStatus(uid: Long): VideoPlayStatus? {
        return VideoPlayStatusEventHandlerImpl.getInstance().getVideoPlayStatus(uid)
    }

    /** 当前是否有任何视频在播放 */
    @JvmStatic
    fun isAnyVideoPlaying(): Boolean {
        return VideoPlayStatusEventHandlerImpl.getInstance().hasVideoPlaying()
    }

    /** 查询某个 uid 是否在播放 */
    @JvmStatic
    fun isPlaying(uid: Long): Boolean {
        // Compares by reference identity, so a null status for an unknown uid yields false rather
        // than throwing.
        return getPlayStatus(uid) === VideoPlayStatus.PLAYING
    }

    /** 注册 listener */
    @JvmStatic
    fun addListener(listener: VideoPlayStatusListener?) {
        VideoPlayStatusEventHandlerImpl.getInstance().addVideoPlayStatusListener(listener)
    }

    /** 取消注册 listener */
    @JvmStatic
    fun removeListener(listener: VideoPlayStatusListener) {
        VideoPlayStatusEventHandlerImpl.getInstance().removeVideoPlayStatusListener(listener)
    }
}
