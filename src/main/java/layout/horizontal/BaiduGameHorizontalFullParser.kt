/*
 * Splits the whole view horizontally among up to two streams, each slot taking the full view
 * height. getLayout instead returns the entire view as one aspect-fit rectangle. isSupported
 * returns false for every input.
 */
package layout.horizontal

import android.content.Context
import com.duowan.mobile.basemedia.watchlive.VideoLayoutMode
import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParserBase
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoScaleMode
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo
import com.yy.mobile.util.log.Logger
import layoutparams.BaseLayoutParams
import videoslot.VideoSlot

class BaiduGameHorizontalFullParser : LayoutParserBase() {

    override fun getLayouts(
        context: Context,
        sizeInfo: VideoSizeInfo
    ): List<VideoSlot> {
        val videoSlots: MutableList<VideoSlot> = ArrayList()
        val videoCount = sizeInfo.videoCount
        // The zero check also guards the viewWidth / videoCount divisions below against division
        // by zero.
        if (videoCount == 0) {
            Logger.warn(
                LOG_TAG,
                "calculateMediaVideoViewSiteCompat: video count is zero, bug!!!"
            )
            return videoSlots
        }
        // Integer division sets each slot's width. For example, a viewWidth of 1081 with two
        // videos gives 540, leaving one pixel uncovered.
        videoSlots.add(
            createLayout(
                sizeInfo.viewWidth / videoCount * 0,
                0,
                sizeInfo.viewWidth / videoCount,
                sizeInfo.viewHeight,
                0
            )
        )
        // The second slot starts at half the view width. With 1080 and two videos, the slots are x
        // 0 and x 540, each 540 wide. Counts above two still produce only these two slots, each
        // viewWidth / videoCount wide.
        if (videoCount > 1) {
            videoSlots.add(
                createLayout(
                    sizeInfo.viewWidth / 2 * 1,
                    0,
                    sizeInfo.viewWidth / videoCount,
                    sizeInfo.viewHeight,
                    0
                )
            )
        }

        return videoSlots
    }

    /**
     * Because && binds tighter than ||, this returns CLIP_TO_BOUNDS either for a two-video change
     * coming from the video stream or for any stream at least as wide as tall. Otherwise it
     * returns ASPECT_FIT.
     */
    private fun chooseScaleMode(sizeInfo: VideoSizeInfo) =
        if (sizeInfo.changeFrom == VideoSizeInfo.ChangeFrom.VIDEO_STREAM && sizeInfo.videoCount == 2 ||
            sizeInfo.videoWidth >= sizeInfo.videoHeight
        ) {
            VideoScaleMode.CLIP_TO_BOUNDS
        } else {
            VideoScaleMode.ASPECT_FIT
        }


    override fun getLayout(context: Context, sizeInfo: VideoSizeInfo): BaseLayoutParams {
        return BaseLayoutParams().apply {
            scaleMode = VideoScaleMode.ASPECT_FIT
            x = 0
            y = 0
            width = sizeInfo.viewWidth
            height = sizeInfo.viewHeight
        }
    }


    override fun getName(): String {
        return "BaiduGameLiveHorizontalFullParser"
    }

    override fun getLayoutMode() = VideoLayoutMode.SIXTEEN_NINE

    override fun isSupported(sizeInfo: VideoSizeInfo): Boolean {
        return false
    }

    companion object {
        private const val LOG_TAG = "BaiduGameLiveHorizontalFullParser"
    }
}
