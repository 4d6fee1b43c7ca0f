/*
 * Mutable holder for one multi-video layout: an array of per-video VideoPosition entries, a
 * background bitmap and a player VideoPosition, all nullable and null by default. Each accessor
 * logs under Inject_MultiVideoLayerParam and then reads or writes its field directly.
 */
package app.video.layout2

import android.graphics.Bitmap
import com.baidu.yy.mobile.pandora.base.LogInjectManager

class MultiVideoLayerParam constructor(private var videoPosition: Array<VideoPosition>? = null, private var playerBgBitmap: Bitmap? = null, private var playerPosition: VideoPosition? = null) {
    fun getVideoPosition(): Array<VideoPosition>? {
        LogInjectManager.info("Inject_MultiVideoLayerParam", "getVideoPosition")
        return videoPosition
    }

    /**
     * The array is stored as passed, with no copy, so later changes the caller makes to its
     * elements show through getVideoPosition.
     */
    fun setVideoPosition(value: Array<VideoPosition>?) {
        LogInjectManager.info("Inject_MultiVideoLayerParam", "setVideoPosition", value)
        videoPosition = value
    }

    fun getPlayerBgBitmap(): Bitmap? {
        LogInjectManager.info("Inject_MultiVideoLayerParam", "getPlayerBgBitmap")
        return playerBgBitmap
    }

    /**
     * The bitmap reference is kept as given, and passing null clears it.
     */
    fun setPlayerBgBitmap(value: Bitmap?) {
        LogInjectManager.info("Inject_MultiVideoLayerParam", "setPlayerBgBitmap", value)
        playerBgBitmap = value
    }

    fun getPlayerPosition(): VideoPosition? {
        LogInjectManager.info("Inject_MultiVideoLayerParam", "getPlayerPosition")
        return playerPosition
    }

    fun setPlayerPosition(value: VideoPosition?) {
        LogInjectManager.info("Inject_MultiVideoLayerParam", "setPlayerPosition", value)
        playerPosition = value
    }
}
