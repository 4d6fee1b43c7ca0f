/*
 * Shows or hides a video overlay background according to AudienceVideoElraRen's
 * isFirstMicMelveTecStreaming flag. onCreate must run first to find the container, otherwise later
 * updates act on null. onUpdate then re-checks the flag each time, and overlayShown stops the
 * background from being applied again while the flag stays true.
 */
package com.duowan.mobile.basemedia.watchlive

import android.view.View
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.metadata.AudienceVideoElraRen
import com.yy.mobile.util.log.Logger

class VideoOverLayController {

    companion object {
        const val TAG = "VideoOverLayController"
    }

    private var overlayContainer: View? = null
    /**
     * Becomes true once the background is applied. Only onUpdate resets it, when the flag turns
     * false.
     */
    private var overlayShown = false

    fun onCreate(view: View) {
        Logger.info(TAG, "onCreate")
        overlayContainer = view.findViewById(R.id.fl_video_overlay_child_container)

        if (!overlayShown) {
            // A null flag is treated as false.
            val isFirstMicMelveTecStreaming = AudienceVideoElraRen.getInstance().isFirstMicMelveTecStreaming() ?: false
            Logger.debug(TAG, "isFirstMicMelveTecStreaming:${isFirstMicMelveTecStreaming}")
            if (isFirstMicMelveTecStreaming) {
                overlayShown = true
                // onCreate only sets the background and leaves visibility as the layout defines
                // it, unlike onUpdate.
                overlayContainer?.setBackgroundResource(R.drawable.live_video_overlay_bg)
            }
        }
    }

    fun onDestroy() {
        Logger.info(TAG, "onDestroy")
    }

    fun onUpdate() {
        Logger.info(TAG, "onUpdate")
        var isFirstMicMelveTecStreaming = AudienceVideoElraRen.getInstance().isFirstMicMelveTecStreaming()?: false
        Logger.debug(TAG, "onUpdate isFirstMicMelveTecStreaming:$isFirstMicMelveTecStreaming")
        if (isFirstMicMelveTecStreaming && !overlayShown) {
            overlayShown = true
            overlayContainer?.visibility = View.VISIBLE
            overlayContainer?.setBackgroundResource(R.drawable.live_video_overlay_bg)
        } else if (!isFirstMicMelveTecStreaming) {
            overlayContainer?.background = null
            overlayContainer?.visibility = View.GONE
            overlayShown = false
        }
    }
}
