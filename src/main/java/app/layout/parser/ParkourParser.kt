/*
 * Places one 4:3 video slot at the template's top margin while ParkourLiveInfoManager reports a
 * parkour live with a landscape stream. getLayouts and getLayout each look up the margin through
 * TemplateMarginFactories on every call. Both compute x 0, y at the margin, the full view width,
 * and a height of three quarters of that width. getLayouts returns this as a single VideoSlot, and
 * getLayout returns it as aspect-fit BaseLayoutParams.
 */
package app.layout.parser

import android.content.Context
import com.duowan.mobile.basemedia.size.TemplateMarginFactories
import com.duowan.mobile.basemedia.watchlive.VideoLayoutMode
import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParserBase
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.liveinfo.biz.parkour.ParkourLiveInfoManager
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoScaleMode
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo
import com.yy.mobile.util.log.Logger
import layoutparams.BaseLayoutParams
import videoslot.VideoSlot

class ParkourParser : LayoutParserBase() {

    override fun getLayouts(
        context: Context, sizeInfo: VideoSizeInfo
    ): List<VideoSlot> {
        Logger.info(LOG_TAG, "calculateMediaVideoViewSiteCompat called, sizeInfo = $sizeInfo")
        // Passing this parser lets the factory pick the margin for this parser. The result is read
        // fresh on each call.
        val iPlatInterface =
            TemplateMarginFactories.create(this).templateMargin
        val topMargin = iPlatInterface.topMargin
        val videoSlots = mutableListOf<VideoSlot>()
        val width = sizeInfo.viewWidth
        videoSlots.add(
            createLayout(
                0,
                topMargin,
                width,
                (width * FOUR_THREE_RATIO).toInt(),
                0
            )
        )
        return videoSlots
    }

    override fun getLayout(context: Context, sizeInfo: VideoSizeInfo): BaseLayoutParams {
        val iPlatInterface =
            TemplateMarginFactories.create(this).templateMargin
        val topMargin = iPlatInterface.topMargin
        Logger.info(
            LOG_TAG,
            "calculateVideoViewRect called with:, topMargin = " + topMargin + ", sizeInfo = " + sizeInfo
        )
        return BaseLayoutParams().apply {
            scaleMode = VideoScaleMode.ASPECT_FIT
            x = 0
            y = topMargin
            width = sizeInfo.viewWidth
            height = (width * FOUR_THREE_RATIO).toInt()
        }
    }

    override fun getName(): String {
        return "ParkourParser"
    }

    override fun getLayoutMode() = VideoLayoutMode.FOUR_THREE

    /**
     * The comparison is strict, so a square stream, such as 720x720, is rejected along with
     * portrait streams.
     */
    override fun isSupported(sizeInfo: VideoSizeInfo): Boolean =
        ParkourLiveInfoManager.parkourLiveInfoManager.isParkourLive
                && sizeInfo.videoWidth > sizeInfo.videoHeight

    companion object {
        private const val LOG_TAG = "ParkourParser"
        private const val TOP_OFFSET = 85
        /**
         * This is height over width, 0.75, applied to the view width.
         */
        private const val FOUR_THREE_RATIO = 3f / 4
    }
}
