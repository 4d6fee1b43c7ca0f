/*
 * Lays out a single full-width video slot for team PK, placed below the template's top margin with
 * a height of the width multiplied by a ratio from TeamPKLiveInfoManager. isSupported ignores the
 * size info and selects this parser only while that manager reports team PK enabled. getLayouts
 * wraps the rectangle in a one-element slot list, and getLayout returns the same rectangle as
 * layout params with aspect-fit scaling. Both read the margin and ratio again on every call, so
 * they follow later changes.
 */
package app.layout.parser

import android.content.Context
import layoutparams.BaseLayoutParams
import videoslot.VideoSlot
import com.duowan.mobile.basemedia.size.TemplateMarginFactories
import com.duowan.mobile.basemedia.watchlive.VideoLayoutMode
import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParserBase
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.liveinfo.biz.teampk.TeamPKLiveInfoManager
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoScaleMode
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo
import com.yy.mobile.util.log.Logger

class TeamPKLayoutParser : LayoutParserBase() {

    override fun getName() = TAG

    override fun getLayoutMode() = VideoLayoutMode.FOUR_THREE

    override fun isSupported(sizeInfo: VideoSizeInfo?) =
        TeamPKLiveInfoManager.instance.isTeamPkEnabled

    override fun getLayouts(
        context: Context,
        sizeInfo: VideoSizeInfo
    ): List<VideoSlot> {
        Logger.info(
            TAG,
            "calculateMediaVideoViewSiteCompat called, sizeInfo = $sizeInfo"
        )

        val topMargin =
            TemplateMarginFactories.create(this).margins.topMargin
        val videoRectList = mutableListOf<VideoSlot>()
        var y = topMargin
        var width = sizeInfo.width
        // toInt truncates toward zero: width 1080 with ratio 0.75 gives 810, and width 1081 gives
        // 810.75, which becomes 810.
        var height = (width * TeamPKLiveInfoManager.instance.ratio).toInt()
        var slotVideoRect = createLayout(0, y, width, height, 0)
        videoRectList.add(slotVideoRect)

        return videoRectList
    }

    /**
     * Gives the same rectangle as getLayouts, plus ASPECT_FIT scaling, so both
     * methods must use the same formula.
     */
    override fun getLayout(context: Context, sizeInfo: VideoSizeInfo): BaseLayoutParams {
        val topMargin =
            TemplateMarginFactories.create(this).margins.topMargin

        Logger.info(
            TAG,
            "calculateVideoViewRect called, topMargin = $topMargin, sizeInfo = $sizeInfo"
        )

        val videoRect = BaseLayoutParams()
        var y = topMargin
        var x = 0
        var width = sizeInfo.width
        var height = (width * TeamPKLiveInfoManager.instance.ratio).toInt()
        videoRect.x = x
        videoRect.y = y
        videoRect.height = height
        videoRect.width = width
        videoRect.scaleMode = VideoScaleMode.ASPECT_FIT

        return videoRect
    }

    companion object {
        private const val TAG = "TeamPKParser"

        private const val PARSER_ID = 98
    }

}
