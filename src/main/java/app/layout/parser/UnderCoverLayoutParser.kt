/*
 * Lays out one full-width video slot for the undercover mode below the template's top margin, with
 * a height equal to the width divided by a divisor from UnderCoverLiveInfoManager and rounded. The
 * parser applies only while that manager reports the mode enabled, whatever the size info.
 * getLayouts wraps the rectangle as a single slot, and getLayout returns it as layout params with
 * aspect-fit scaling.
 */
package app.layout.parser

import android.content.Context
import layoutparams.BaseLayoutParams
import videoslot.VideoSlot
import com.duowan.mobile.basemedia.size.TemplateMarginFactories
import com.duowan.mobile.basemedia.watchlive.VideoLayoutMode
import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParserBase
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.liveinfo.biz.undercover.UnderCoverLiveInfoManager
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoScaleMode
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo
import com.yy.mobile.util.log.Logger
import kotlin.math.roundToInt

class UnderCoverLayoutParser : LayoutParserBase() {

    override fun getName() = TAG

    override fun getLayoutMode() = VideoLayoutMode.FOUR_THREE

    override fun isSupported(sizeInfo: VideoSizeInfo?) =
        UnderCoverLiveInfoManager.instance.isUnderCoverEnabled

    override fun getLayouts(
        context: Context,
        sizeInfo: VideoSizeInfo
    ): List<VideoSlot> {
        val topMargin =
            TemplateMarginFactories.create(this).margins.topMargin

        val videoRectList = mutableListOf<VideoSlot>()
        // Rounds to nearest rather than truncating: width 1081 with divisor 1.5 gives 720.67,
        // which becomes 721. A NaN quotient, such as 0 divided by 0, makes roundToInt throw.
        var height = (sizeInfo.width / UnderCoverLiveInfoManager.instance.divisor).roundToInt()
        var slotVideoRect =
            createLayout(0, topMargin, sizeInfo.width, height, 0)
        videoRectList.add(slotVideoRect)

        return videoRectList
    }

    override fun getLayout(context: Context, sizeInfo: VideoSizeInfo): BaseLayoutParams {
        val topMargin =
            TemplateMarginFactories.create(this).margins.topMargin

        Logger.info(
            TAG,
            "calculateVideoViewRect called with:, topMargin = $topMargin, sizeInfo = $sizeInfo"
        )
        val videoRect = BaseLayoutParams()
        videoRect.x = 0
        videoRect.y = topMargin
        videoRect.width = sizeInfo.width
        // Must match the height formula in getLayouts so the slot and the view
        // rectangle agree.
        videoRect.height = (videoRect.width / UnderCoverLiveInfoManager.instance.divisor).roundToInt()
        videoRect.scaleMode = VideoScaleMode.ASPECT_FIT

        return videoRect
    }

    companion object {
        private const val TAG = "UnderCoverParser"
    }
}
