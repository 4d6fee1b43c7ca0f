/*
 * Sizes and positions preloaded video views once the decoded video's width and height are known,
 * choosing a landscape or portrait layout by comparing them. onVideoDecode is the entry point: it
 * first sets status-bar-aware top margins on the immersive views, then handles each main view.
 * Landscape views get a posted pass that fits the parent width at the video's aspect ratio;
 * portrait views fill the parent. On a pad, landscape height is fixed to 16:9 of the content
 * width, and portrait width is narrowed to 9:16 of the content height and centred. After each main
 * view is laid out, the registered callback fires.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.preload.layout

import device.DeviceType
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.duowan.mobile.basemedia.utils.ScreenSizeUtils
import com.yy.immersion.ImmersionHelper
import com.yy.immersion.ImmersionType
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.util.dp2px
import com.yy.mobile.util.DisplayHelper
import com.yy.mobile.util.log.Logger

private const val TAG = "PreVideoLayoutController"

/**
 * 预加载视频布局控制器
 * 
 * 职责：
 * 1. 根据视频尺寸调整 View 的 LayoutParams
 * 2. 处理宽高比计算和 margin 设置
 * 3. 区分横屏和竖屏的布局逻辑
 */
class PreVideoLayoutController {

    companion object {
        /**
         * Fixed landscape top offset in dp; layoutHorizontal adds it before the caller's marginTop
         * and converts both to px.
         */
        private const val BASE_DP = 76

        val baseDp: Int
            get() = BASE_DP
    }

    /**
     * Set only when views is non-empty, to the template id of the latest onVideoDecode call.
     */
    private var lastTemplateId: String? = null

    /**
     * Only one callback is kept, so a later call replaces the earlier one. It runs once per
     * laid-out main view, and for landscape views only after the posted pass.
     */
    fun setLayoutCallback(callback: () -> Unit) {
        this.layoutCallback = callback
    }

    private var layoutCallback : (() -> Unit)? = null

    /**
     * For square or landscape video, topMargin becomes the status bar height when immersion is
     * supported, otherwise 0. For portrait video, topMargin is 0. Null entries are skipped.
     */
    private fun applyImmersiveLayout(width: Int, height: Int, templateId: String? , immersiveViews: List<View>?) {
        if (immersiveViews.isNullOrEmpty()) {
            Logger.w(TAG, "view is null, do nothing")
            return
        }
        immersiveViews.filterNotNull().forEach {
            when  {
                width >= height -> {
                    // 横屏（含正方形）：使用沉浸式布局
                    if (width < height) {
                        // 不太可能发生
                        Logger.i(TAG, "onVideoDecode called, vertical force to horizontal")
                    }
                    layoutWithImmersion(it, 0, "预加载", ImmersionType.ALL)
                }
                else -> {
                    layoutNoImmersion(it, 0, "预加载")
                }
            }
        }
    }
    
    /**
     * 视频解码回调 - 调整布局
     * 
     * @param width 视频宽度
     * @param height 视频高度
     * @param templateId 模板 ID
     * @param views 需要调整布局的 View 列表
     * @param immersiveViews 需要按沉浸式调整顶部边距的 View 列表
     * @param marginTop 顶部边距（dp）
     */
    fun onVideoDecode(width: Int, height: Int, templateId: String?, views:List<View>? , immersiveViews: List<View>?,  marginTop: Int) {
        // A null or empty views list returns before the immersive views or the template id are
        // touched.
        if (views.isNullOrEmpty()) {
            Logger.w(TAG, "view is null, do nothing")
            return
        }

        Logger.i(TAG, "onVideoDecode called with: width = $width, height = $height, templateId = $templateId")
        // 记录当前模板 ID
        lastTemplateId = templateId
        applyImmersiveLayout(width, height, templateId, immersiveViews)
        
        // 根据宽高比调整布局
        views.filterNotNull().forEach {
            when {
                // Equal sides count as landscape, so a 720x720 video takes the horizontal path.
                width >= height -> {
                    // 横屏（含正方形）
                    if (width < height) {
                        // 不太可能发生
                        Logger.i(TAG, "onVideoDecode called, vertical force to horizontal")
                    }
                    postLayoutHorizontal(width, height, it, marginTop)
                }
                else -> {
                    // 竖屏：铺满父布局
                    layoutVertical(it)
                }
            }
        }
    }
    
    /**
     * 横屏视频布局，在 View 完成布局后执行
     * 
     * 横屏视频的 topMargin = basedp(76) + marginTop
     * 
     * @param w 宽度
     * @param h 高度
     * @param view 目标 View
     * @param marginTop 静态配置的 marginTop (dp)
     */
    private fun postLayoutHorizontal(w: Int, h: Int, view: View?, marginTop: Int) {
        if (w == 0 || h == 0 || view == null) {
            Logger.w(TAG, "layoutHorizontal failed, invalid w: $w, h:$h marginTop $marginTop")
        } else {
            // The work is deferred with post, so the parent width used in layoutHorizontal is read
            // later on the UI thread. Zero sizes are rejected first because the ratio divides by
            // w.
            view.post {
                layoutHorizontal(h, w, view, marginTop)
            }
        }
    }

    private fun layoutHorizontal(h: Int, w: Int, view: View, marginTop: Int) {
        // Worked example: a 1920x1080 video gives ratio 0.5625, so with a 1080px parent the view
        // becomes 1080x607.
        val ratio = h.toFloat() / w
        var parent = view.parent
        if (parent == null) {
            Logger.w(TAG, "layoutHorizontal failed, parent is null")
            return
        }
        parent = parent as ViewGroup

        // The view's params must be MarginLayoutParams for this cast to succeed.
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.width = parent.width
        layoutParams.height = (layoutParams.width * ratio).toInt()

        // topMargin = basedp(76) + marginTop，均由 dp 换算为 px
        val basedp = (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem())
            .displayMetrics.density * baseDp
        layoutParams.topMargin = basedp.toInt() + ((BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem())
            .displayMetrics.density * marginTop).toInt()
        
        // 2. Pad 横屏全屏，宽高比 16:9
        if (DeviceType.isPad(view.context)) {
            // Pad overrides both sides: a content width of 2000 gives height 1125. A 4:3 video
            // (ratio 0.75) then gets width 1500 and leftMargin 250, which centres it.
            val screenWidth = ScreenSizeUtils.getActivityContentWidth(view.context)
            val screenHeight = screenWidth / (16f / 9f)
            layoutParams.height = screenHeight.toInt()
            layoutParams.width = (screenHeight / ratio).toInt()
            layoutParams.leftMargin = (screenWidth - layoutParams.width) / 2

        }
        
        view.layoutParams = layoutParams
        try {
            // A StackOverflowError or ClassCastException thrown while setting visibility is logged
            // instead of propagating, and the callback still runs.
            view.visibility = View.VISIBLE
        }catch (e: StackOverflowError) {
            Logger.e(TAG, "StackOverflowError", e)
        } catch (e: ClassCastException) {
            Logger.e(TAG, "ClassCastException", e)
        }
        layoutCallback?.invoke()

        Logger.i(TAG, "layoutHorizontal, " +
                "w: ${layoutParams.width}, h: ${layoutParams.height}," +
                "margin: ${layoutParams.topMargin} marginTop = $marginTop ratio $ratio parent w=${parent.width} h=${parent.height}")
    }
    
    /**
     * 竖屏布局：铺满父布局，顶部边距为 0
     * 
     * @param view 目标 View
     */
    private fun layoutVertical(view: View?) {
        if (view == null) {
            Logger.w(TAG, "layoutVertical view is null")
            return
        }
        Logger.i(TAG, "layoutVertical called")
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        // Portrait fills the parent in both directions. On a pad only the width and left margin
        // change below, and height stays MATCH_PARENT.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        params.topMargin = 0
        if (DeviceType.isPad(view.context)) {
            val screenHeight = ScreenSizeUtils.getActivityContentHeight(view.context)
            // A content height of 1600 gives width 900, centred by half of the leftover content
            // width.
            val screenWidth = screenHeight * 9 / 16
            params.width = screenWidth

            params.leftMargin = (ScreenSizeUtils.getActivityContentWidth(view.context) - params.width)/2

        }

        try {
            view.layoutParams = params
            view.visibility = View.VISIBLE
        }catch (e: StackOverflowError) {
            Logger.e(TAG, "StackOverflowError", e)
        } catch (e: ClassCastException) {
            Logger.e(TAG, "ClassCastException", e)
        }
        layoutCallback?.invoke()
    }

    /**
     * @param view 目标 View
     * @param marginTop 静态配置的 marginTop (dp)
     * @param log 日志前缀
     */
    fun layoutNoImmersion(view: View, marginTop: Int, log: String) {
        Logger.i(TAG, "[xyj][无沉浸式][$log]top=${marginTop}")

        // Only RelativeLayout and FrameLayout params get a topMargin. Any other type returns
        // without reassigning the params.
        when (view.layoutParams) {
            is RelativeLayout.LayoutParams -> {
                Logger.i(TAG, "[xyj][无沉浸式正常]")
                (view.layoutParams as RelativeLayout.LayoutParams).topMargin = marginTop.dp2px()
            }

            is FrameLayout.LayoutParams -> {
                Logger.i(TAG, "[xyj][无沉浸式正常]")
                (view.layoutParams as FrameLayout.LayoutParams).topMargin = marginTop.dp2px()
            }

            else -> {
                Logger.i(TAG, "[xyj][无沉浸式错误]")
                return
            }
        }
        // Reassigning the same params object makes the view request a new layout with the changed
        // margin.
        view.layoutParams = view.layoutParams
    }

    /**
     * 支持沉浸式时 topMargin 额外加上状态栏高度
     */
    fun layoutWithImmersion(view: View, marginTop: Int, log: String, immersionType: ImmersionType) {

        // Support is checked on every call for the given immersion type, so the margin follows
        // ImmersionHelper's current answer.
        val supportImmersion = ImmersionHelper.isSupported(immersionType)
        val immersionTypeString = immersionType
        Logger.i(TAG, "[xyj][有沉浸式][$log] 页面=${immersionTypeString},是否支持=${supportImmersion}")

        when (view.layoutParams) {
            is RelativeLayout.LayoutParams -> {
                // With support, the status bar height is added to the dp-converted margin, so
                // marginTop 0 gives exactly the status bar height.
                if(supportImmersion) {
                    (view.layoutParams as RelativeLayout.LayoutParams).topMargin =
                        DisplayHelper.getStatusBarHeight() + marginTop.dp2px()
                }else {
                    (view.layoutParams as RelativeLayout.LayoutParams).topMargin =  marginTop.dp2px()
                }
            }

            is FrameLayout.LayoutParams -> {
                if(supportImmersion) {
                    (view.layoutParams as FrameLayout.LayoutParams).topMargin =
                        DisplayHelper.getStatusBarHeight() + marginTop.dp2px()
                }else {
                    (view.layoutParams as FrameLayout.LayoutParams).topMargin =  marginTop.dp2px()
                }
            }

            else -> return
        }
        view.layoutParams = view.layoutParams
    }
}
