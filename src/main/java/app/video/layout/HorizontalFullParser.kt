/*
 * Places at most two video slots side by side across the full area in 16:9 mode, each at full
 * height. The outer rect fills the whole size with aspect-fit scaling, and the compat layout is
 * never requested.
 */
package app.video.layout

import videolayout.VideoRect

import videoslot.VideoSlot as VideoViewSite

import android.content.Context

import com.duowan.mobile.basemedia.watchlive.VideoLayoutMode
import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParser
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoScaleMode
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo
import com.yy.mobile.util.log.Logger

class HorizontalFullParser : LayoutParser() {
    companion object {
        private const val parserName = "BaiduGameLiveHorizontalFullParser"
    }

    override fun getParserName(): String = parserName

    override fun getLayoutMode(): VideoLayoutMode = VideoLayoutMode.SIXTEEN_NINE

    private fun calculateScaleMode(sizeInfo: VideoSizeInfo): VideoScaleMode {
        // && binds tighter than ||. A stream-driven change with exactly two videos clips, as does
        // any frame that is not taller than wide (1280x720); a single 720x1280 frame gets
        // aspect-fit.
        return if (sizeInfo.changeFrom == VideoSizeInfo.ChangeFrom.VIDEO_STREAM && sizeInfo.videoCount == 2 || sizeInfo.videoWidth >= sizeInfo.videoHeight) {
            VideoScaleMode.CLIP_TO_BOUNDS
        } else {
            VideoScaleMode.ASPECT_FIT
        }
    }

    override fun shouldUseCompatLayout(sizeInfo: VideoSizeInfo): Boolean = false

    override fun calculateVideoViewSites(
        context: Context,
        sizeInfo: VideoSizeInfo
    ): List<VideoViewSite> {
        val list = mutableListOf<VideoViewSite>()
        val width: Int
        val height: Int
        val videoCount = sizeInfo.videoCount
        // Returning here keeps the division below from hitting zero.
        if (videoCount == 0) {
            Logger.warn(parserName, "calculateMediaVideoViewSiteCompat: video count is zero, bug!!!")
            return list
        }

        height = sizeInfo.height
        // Integer division: a width of 1081 with two videos gives 540, and the spare pixel is
        // dropped.
        width = sizeInfo.width / videoCount
        val videoSite1 = createVideoSite(0, 0, width, height, 0)
        list.add(videoSite1)
        if (sizeInfo.videoCount > 1) {
            // Starts at half the total width, so for 1080 with two videos it spans 540 to 1080.
            val videoSite2 =
                createVideoSite(sizeInfo.width / 2, 0, sizeInfo.width / sizeInfo.videoCount, height, 0)
            list.add(videoSite2)
        }
        return list
    }

    override fun createVideoViewLayout(context: Context, sizeInfo: VideoSizeInfo): VideoRect {
        val videoViewLayout = VideoRect()
        videoViewLayout.videoScaleMode = VideoScaleMode.ASPECT_FIT
        videoViewLayout.left = 0
        videoViewLayout.top = 0
        videoViewLayout.width = sizeInfo.width
        videoViewLayout.height = sizeInfo.height
        return videoViewLayout
    }
}
