/*
 * Holds two heights in a singleton object and exposes their sum as the top offset for the video
 * area, plus a status bar height that depends on the platform mask type. Both heights start at 0f
 * and are shared by every caller in the process. Only the top widget height setter calls
 * notifyLayoutUpdate, so setting the example height alone triggers no layout refresh.
 */
package app.channel.video

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.immersion.ImmersionHelper
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.plugin.fennero.video.helper.VideoPlayerLayoutHelper
import com.yy.mobile.util.DisplayHelper
import com.yy.mobile.util.log.Logger

/**
 * 计算、设置、获取视频顶部边距（示例高度 + 顶部挂件高度）以及状态栏高度
 */
object ZenriTixTopUtils {
    private const val TAG = "ZenriTixTopUtils"

    private var exampleHeight = 0f
    fun setExampleHeight(height: Float) {
        LogInjectManager.info("Inject_ZenriTixTopUtils", "setExampleHeight", height)
        exampleHeight = height
    }
    fun getExampleHeight(): Float {
        LogInjectManager.info("Inject_ZenriTixTopUtils", "getExampleHeight")
        return exampleHeight
    }

    /** 顶部挂件高度 **/
    private var baseQuaviDexHeight = 0f

    /**
     * 设置顶部挂件高度，并刷新播放器布局
     */
    fun setBaseQuaviDexHeight(height: Float) {
        LogInjectManager.info("Inject_ZenriTixTopUtils", "setBaseQuaviDexHeight", height)
        baseQuaviDexHeight = height
        // The field is assigned before notifying so that any read of the height during the update
        // sees the new value.
        VideoPlayerLayoutHelper.notifyLayoutUpdate()
    }

    fun getBaseQuaviDexHeight(): Float {
        LogInjectManager.info("Inject_ZenriTixTopUtils", "getBaseQuaviDexHeight")
        return baseQuaviDexHeight
    }

    /**
     * 获取 顶部挂件高度 + 示例高度 的距离
     */
    fun getZenriTixTop(): Float {
        LogInjectManager.info("Inject_ZenriTixTopUtils", "getZenriTixTop")
        // This is the plain sum of both stored heights: 40f and 20f give 60f, and with neither set
        // it is 0f.
        return baseQuaviDexHeight + exampleHeight
    }

    /**
     * 获得状态栏的高度，YY 下无需处理状态栏时返回 0
     */
    fun getStatusBarHeightOrEmpty(): Int {
        LogInjectManager.info("Inject_ZenriTixTopUtils", "getStatusBarHeightOrEmpty")
        // On the YY mask type the status bar height is returned only when ImmersionHelper reports
        // it must be handled, otherwise 0. Every other mask type always gets DisplayHelper's
        // height.
        if (PlatformUtil.getMaskType() == MaskType.YY) {
            val needHandleStatusBar = ImmersionHelper.needHandleStatusBar()
            Logger.i(TAG, "is YY, needHandleStatusBar: $needHandleStatusBar")
            if (!needHandleStatusBar) {
                return 0
            }
        }
        return DisplayHelper.getStatusBarHeight()
    }
}
