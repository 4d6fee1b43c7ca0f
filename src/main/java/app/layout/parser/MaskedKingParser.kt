/*
 * Places one 4:3 video slot at the template's top margin while MaskedKingLiveInfoManager reports
 * isMaskedKingLive. getLayouts and getLayout both fetch the margin from TemplateMarginFactories on
 * every call, passing this parser. Both produce the same rectangle: x 0, y at the top margin, the
 * full view width, and a height of three quarters of that width. getLayouts wraps it in a
 * VideoSlot list, while getLayout returns aspect-fit BaseLayoutParams.
 */
package app.layout.parser

import android.content.Context
import com.duowan.mobile.basemedia.size.TemplateMarginFactories
import com.duowan.mobile.basemedia.watchlive.VideoLayoutMode
import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParserBase
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.liveinfo.biz.maskedking.MaskedKingLiveInfoManager
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoScaleMode
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo
import com.yy.mobile.util.log.Logger
import layoutparams.BaseLayoutParams
import videoslot.VideoSlot

/**
 * 闯关蒙面歌王
 */
class MaskedKingParser : LayoutParserBase() {
    override fun getLayouts(
        context: Context, sizeInfo: VideoSizeInfo
    ): List<VideoSlot> {
        Logger.info(LOG_TAG, "calculateMediaVideoViewSiteCompat called, sizeInfo = $sizeInfo")
        // The margin is not cached, so a template change shows up on the next layout pass.
        val iPlatInterface =
            TemplateMarginFactories.create(this).templateMargin
        val topMargin = iPlatInterface.topMargin
        val videoSlots: MutableList<VideoSlot> = ArrayList()
        val width = sizeInfo.viewWidth
        videoSlots.add(
            createLayout(
                0,
                topMargin,
                width,
                ((width * FOUR_THREE_RATIO).toInt()),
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
            "calculateVideoViewRect called with:" +
                    "topMargin = " + topMargin + ", sizeInfo = " + sizeInfo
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
        return "MaskedKingParser"
    }

    override fun getLayoutMode() = VideoLayoutMode.FOUR_THREE

    /**
     * In Kotlin, && binds tighter than ||, so this check accepts a landscape stream or the exact
     * 256x288 stream. For example, 1280x720 passes and 256x288 passes even though it is taller
     * than wide, but 720x1280 fails.
     */
    override fun isSupported(sizeInfo: VideoSizeInfo): Boolean =
        MaskedKingLiveInfoManager.maskedKingLiveInfoManager.isMaskedKingLive
                && (sizeInfo.videoWidth > sizeInfo.videoHeight
                || sizeInfo.videoWidth == 256 && sizeInfo.videoHeight == 288)

    companion object {
        private const val LOG_TAG = "MaskedKingParser"
        private const val TOP_OFFSET = 85
        // This is a height-over-width factor of 0.75, applied to the view width.
        private const val FOUR_THREE_RATIO = 3f / 4
    }
}
