/*
 * Lays out one video slot for full-screen streams under one specific channel template. The slot
 * starts at x 0 and TOP_MARGIN pixels down, spans the view width, and takes a height of 9/16 of
 * that width. getLayouts returns this rectangle as a one-element VideoSlot list, and getLayout
 * returns the same rectangle as aspect-fit BaseLayoutParams. isSupported gates both methods.
 */
package app.layout.parser

import android.content.Context
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.watchlive.VideoLayoutMode
import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParserBase
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoScaleMode
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo
import com.yy.mobile.util.DisplayHelper
import com.yy.mobile.util.log.Logger
import layoutparams.BaseLayoutParams
import videoslot.VideoSlot

class BaiduGameParser : LayoutParserBase() {

    override fun getLayouts(
        context: Context?, sizeInfo: VideoSizeInfo?
    ): List<VideoSlot> {
        Logger.info(LOG_TAG, "calculateMediaVideoViewSiteCompat called, sizeInfo = $sizeInfo")
        val videoSlots: MutableList<VideoSlot> = ArrayList()
        // A null sizeInfo gives a zero-size slot. For example, a viewWidth of 1080 gives a height
        // of 607.5, which toInt truncates to 607.
        val viewWidth = sizeInfo?.viewWidth ?: 0
        val height = viewWidth * ASPECT_RATIO
        videoSlots.add(
            createLayout(
                0,
                TOP_MARGIN,
                viewWidth,
                height.toInt(),
                1
            )
        )

        return videoSlots
    }

    override fun getLayout(context: Context?, sizeInfo: VideoSizeInfo?): BaseLayoutParams {
        Logger.info(LOG_TAG, "calculateVideoViewRect called, sizeInfo = $sizeInfo")
        return BaseLayoutParams().apply {
            scaleMode = VideoScaleMode.ASPECT_FIT
            x = 0
            y = TOP_MARGIN
            // Unlike getLayouts, a null sizeInfo yields width -1 here. The height is then
            // (-0.5625).toInt(), which is 0.
            width = sizeInfo?.viewWidth ?: -1
            height = (width * ASPECT_RATIO).toInt()
        }
    }

    override fun getName(): String {
        return "BaiduGameLiveParser"
    }

    override fun getLayoutMode() = VideoLayoutMode.NINE_SIXTEEN

    /**
     * The template id is compared first. A null or non-full-screen sizeInfo returns false even
     * when the template matches.
     */
    override fun isSupported(sizeInfo: VideoSizeInfo?): Boolean =
        ChannelApi.Factory.get().templateId == "33554533" && sizeInfo != null && sizeInfo.isFullScreen

    companion object {
        const val ASPECT_RATIO = 9.0f / 16.0f
        private const val LOG_TAG = "BaiduGameLiveParser"
        /**
         * This is converted from 80 dp once, when the companion object initializes, so later
         * density changes are not picked up.
         */
        private val TOP_MARGIN = DisplayHelper.getInstance().dpToPx(80)
    }
}
