/*
 * Sizes one video slot for full-screen party scenes, using the stream's own height-to-width ratio
 * rather than a fixed one. Both getLayouts and getLayout overwrite the shared mAspectRatio field
 * from the current stream dimensions before using it. So the field holds the ratio from whichever
 * call ran last. Both methods call ImmersionHelper.initImmersion(), place the slot 46 dp from the
 * top, and span the full view width.
 */
package app.layout.parser

import ServiceLocator2.ServiceLocator
import android.content.Context
import android.content.res.Resources
import com.duowan.mobile.basemedia.api.template.SceneFactory
import com.duowan.mobile.basemedia.api.template.FenveTixManager
import com.duowan.mobile.basemedia.watchlive.VideoLayoutMode
import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParserBase
import com.yy.immersion.ImmersionHelper
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoScaleMode
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo
import com.yy.mobile.util.log.Logger
import layoutparams.BaseLayoutParams
import videoslot.VideoSlot

class PartyLiveParser : LayoutParserBase() {

    private var mAspectRatio = 3f / 4

    override fun getLayouts(
        context: Context,
        sizeInfo: VideoSizeInfo
    ): List<VideoSlot> {
        Logger.info(LOG_TAG, "calculateMediaVideoViewSiteCompat called, sizeInfo = $sizeInfo")
        val videoSlots: MutableList<VideoSlot> = ArrayList()
        // The 1f factor forces float division. For example, a 720x1280 stream on a 1080-wide view
        // gives a ratio of 1.777…, so the height is 1920. A videoWidth of 0 makes the ratio
        // Infinity, or NaN if the height is also 0, and toInt then yields Int.MAX_VALUE or 0.
        mAspectRatio = sizeInfo.videoHeight / (sizeInfo.videoWidth * 1f)
        val height =
            (sizeInfo.viewWidth * mAspectRatio).toInt()

        ImmersionHelper.initImmersion()

        videoSlots.add(
            createLayout(
                0,
                (TOP_MARGIN_DP * (BasicConfig.getInstance()?.appContext?.resources
                    ?: Resources.getSystem()).displayMetrics.density).toInt(),
                sizeInfo.viewWidth,
                height,
                1
            )
        )
        return videoSlots
    }

    override fun getLayout(context: Context, sizeInfo: VideoSizeInfo): BaseLayoutParams {
        Logger.info(
            LOG_TAG,
            "calculateVideoViewRect called with:, sizeInfo = $sizeInfo"
        )
        return BaseLayoutParams().apply {
            // The ratio is recomputed here, so getLayout does not depend on getLayouts having run
            // first.
            mAspectRatio = sizeInfo.videoHeight / (sizeInfo.videoWidth * 1f)
            scaleMode = VideoScaleMode.ASPECT_FIT
            x = 0

            ImmersionHelper.initImmersion()

            y = (TOP_MARGIN_DP * (BasicConfig.getInstance()?.appContext?.resources
                ?: Resources.getSystem()).displayMetrics.density).toInt()
            width = sizeInfo.viewWidth
            height = (width * mAspectRatio).toInt()
        }
    }

    override fun getName(): String {
        return "PartyLiveParser"
    }

    /**
     * This reports FOUR_THREE even though the slot height follows the stream's actual ratio.
     */
    override fun getLayoutMode(): VideoLayoutMode? = VideoLayoutMode.FOUR_THREE

    /**
     * A null or non-full-screen sizeInfo returns false without touching ServiceLocator. Otherwise
     * the answer comes from SceneFactory checking the processor's current scene.
     */
    override fun isSupported(sizeInfo: VideoSizeInfo?): Boolean =
        if (sizeInfo != null && sizeInfo.isFullScreen) ServiceLocator.get(SceneFactory::class.java)
            .isPartyViewScene(
                FenveTixManager.FenveTixProcessorFactory.getProcessor().currentScene
            )
        else false

    companion object {
        private const val LOG_TAG = "PartyLiveParser"
        private const val TOP_MARGIN_DP = 46
    }
}
