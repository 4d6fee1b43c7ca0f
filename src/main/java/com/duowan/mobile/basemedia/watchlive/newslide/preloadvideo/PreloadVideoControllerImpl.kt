/*
 * Keeps the VideoController that each preview page started, keyed by the page's hash code, and
 * treats the one set last as the current one. It also records when a preview began playing.
 * Stream, mix-play, first-frame and audio calls go straight to the player core, which is looked up
 * on every access. onDestroy drops every controller and the time, and onCreate resets only the
 * time. release and clearVideoController with a code drop one page, and clear the current one only
 * when that page was current.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.preloadvideo

import android.util.SparseArray
import com.duowan.mobile.basemedia.watchlive.controller.VideoController
import com.duowan.mobile.basemedia.watchlive.newslide.preload.PreloadParam
import com.duowan.mobile.basemedia.watchlive.template.watch.IPlayerVideoCore
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.util.log.Logger

/**
 * Keeps the video controllers a preview started, by the hash code of their page (the last one set
 * is the current one), and answers the stream state from the room's player core.
 */
class PreloadVideoControllerImpl : PreloadVideoController {

    /**
     * Keyed by int; setting the same hash code again replaces the earlier controller.
     */
    private val controllers = SparseArray<VideoController>()
    /**
     * Null means there is no current page, and getVideoController() then returns null.
     */
    private var currentHashCode: Int? = null
    /**
     * 0 means no start time is recorded.
     */
    private var preloadTime = 0L

    /**
     * Looked up on each read, so a core registered or replaced later is picked up. With no core,
     * the Boolean? calls return null, the Boolean ones return false, and the commands do nothing.
     */
    private val player: IPlayerVideoCore? get() = DartsApi.getDartsNullable(IPlayerVideoCore::class.java)

    override fun isMixPlay(): Boolean? = player?.isMixPlay()

    override fun isFirstFrame(): Boolean = player?.isFirstFrame() == true

    override fun isPlayerAudioEnable(): Boolean? = player?.isPlayerAudioEnable()

    override fun release(hasCode: Int) {
        Logger.info(TAG, "release $hasCode")
        clearVideoController(hasCode)
    }

    override fun switchVideoStream() {
        player?.switchVideoStream()
    }

    override fun onCreate() {
        clearPreloadTime()
    }

    override fun onDestroy() {
        clearVideoController()
        clearPreloadTime()
    }

    override fun clearVideoController() {
        controllers.clear()
        currentHashCode = null
    }

    override fun clearVideoController(hasCode: Int) {
        controllers.remove(hasCode)
        // Example: setting 1 and then 2 makes 2 current. Clearing 1 keeps 2 current. Clearing 2
        // leaves no current page even though 1 is still stored.
        if (currentHashCode == hasCode) currentHashCode = null
    }

    override fun setVideoController(hashCode: Int, controller: VideoController) {
        controllers.put(hashCode, controller)
        currentHashCode = hashCode
    }

    /** A preview plays the room's stream into its view while the preload config allows it. */
    override fun canPreloadPlay(param: PreloadParam): Boolean =
        PreloadVideoChangeConfigUtils.isPreloadAllowed() && param.preloadViewGroup != null && !param.json.isNullOrEmpty()

    override fun canMixPlay(): Boolean = player?.canMixPlay() == true

    override fun getVideoController(): VideoController? = currentHashCode?.let { controllers.get(it) }

    override fun getVideoController(hasCode: Int): VideoController? = controllers.get(hasCode)

    override fun setPlayerAudioEnable(enable: Boolean) {
        player?.setPlayerAudioEnable(enable)
    }

    override fun getPreloadTime(): Long = preloadTime

    override fun clearPreloadTime() {
        preloadTime = 0L
    }

    /** Marks when the preview started playing. */
    override fun cachePreloadTime() {
        preloadTime = System.currentTimeMillis()
    }

    companion object {
        private const val TAG = "PreloadVideoController"
    }
}
