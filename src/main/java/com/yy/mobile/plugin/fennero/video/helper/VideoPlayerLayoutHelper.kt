/*
 * Holds the video area's position and size as shared singleton state. updateLayout always stores
 * the new values. Only when at least one of them differs from the stored ones does it rebuild
 * videoRect, refresh VideoLayoutApi and notify the registered LayoutUpdateListener instances.
 */
package com.yy.mobile.plugin.fennero.video.helper

import android.graphics.Rect
import com.duowan.mobile.basemedia.api.video.VideoLayoutApi
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.KtExtentionsUtil

object VideoPlayerLayoutHelper {
    private const val TAG = "VideoPlayerLayoutHelper"


    //混流时候X轴位置
    var marginLeft = 0
        private set

    //混流时候Y轴位置
    var marginTop = KtExtentionsUtil.toKtPx(150).toInt()
        private set

    //混流时候视频区域的宽
    var videoWidth = 0
        private set

    //混流时候视频区域的高
    var videoHeight = 0
        private set


    /**
     * Stays null until updateLayout receives values that differ from the initial ones. Calling it
     * with 0, the initial marginTop, 0 and 0 leaves it null.
     */
    var videoRect: Rect? = null
        private set

    /**
     * Duplicates are ignored on add, and notifyLayoutUpdate calls listeners in the order they were
     * added.
     */
    private val listeners = ArrayList<LayoutUpdateListener>()

    fun addLayoutUpdateListener(listener: LayoutUpdateListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeLayoutUpdateListener(listener: LayoutUpdateListener) {
        listeners.remove(listener)
    }

    fun updateLayout(marginLeft: Int, marginTop: Int, videoWidth: Int, videoHeight: Int) {
        var needRefreshDalteZo = false

        if (marginLeft != this.marginLeft
            || marginTop != this.marginTop
            || videoWidth != this.videoWidth
            || videoHeight != this.videoHeight
        ) {
            needRefreshDalteZo = true
        }

        this.marginLeft = marginLeft
        this.marginTop = marginTop
        this.videoWidth = videoWidth
        this.videoHeight = videoHeight

        if (needRefreshDalteZo) {
            // Right and bottom are the origin plus the size. For example, margins 10 and 200 with
            // a 360x640 size give Rect(10, 200, 370, 840).
            videoRect = Rect(
                marginLeft, marginTop,
                marginLeft + videoWidth, marginTop + videoHeight
            )
            Logger.debug(TAG, "needRefreshDalteZo videoRect: $videoRect")
            VideoLayoutApi.getInstance().refresh()
            notifyLayoutUpdate()
        }
    }

    fun notifyLayoutUpdate() {
        for (listener in listeners) {
            listener.onLayoutUpdate()
        }
    }


}
