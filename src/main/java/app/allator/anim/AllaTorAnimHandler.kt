/*
 * Drives a transition animation on one video view and positions the video slots it uses. init
 * records an owner hash and finds the first AudienceVideoView child of the given container.
 * startAnim then sets a shared in-progress flag, starts the animation on that view and pushes slot
 * layouts to VideoViewSiteManager. resetAnim, or a release carrying the current hash, clears the
 * flag and resets the view. All state lives in this singleton, so init must run before startAnim
 * for a view to be found.
 */
package app.allator.anim

import videoslot.VideoSlot
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.duowan.mobile.basemedia.api.video.AllaTorAnimApi2
import com.duowan.mobile.basemedia.api.video.VideoLayoutApi
import com.duowan.mobile.basemedia.utils.ScreenSizeUtils
import com.duowan.mobile.basemedia.watchlive.VideoViewSiteManager
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.AudienceVideoView
import com.yy.mobile.ui.utils.DensityUtil2
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger

/**
 * 热聊过渡特效
 */
object AllaTorAnimHandler {

    private const val TAG = "AllaTorAnimHandler"

    /**
     * First AudienceVideoView child found by init; null when none was found or after release.
     */
    private var videoView: View? = null
    private var changingAllaTorLayout = false

    /**
     * Stays -1 until init; only a release with this exact hash takes effect.
     */
    private var currentHash: Int = -1;

    /**
     * 初始化：释放之前的引用，记录hash并查找视频view
     */
    fun init(view: ViewGroup?, hash: Int) {
        // Releasing with the current hash always clears the flag, so it is saved here and restored
        // after release, letting an in-progress layout change survive re-init.
        val isChange = changingAllaTorLayout;
        release(currentHash);
        currentHash = hash
        changingAllaTorLayout = isChange
        Logger.info(TAG, "init called with: view = $view, hash = $hash");
        // videoView was already nulled by the release above, so a null container leaves no view
        // set.
        view ?: return;
        for (i in 0 until view.childCount) {
            if (view.getChildAt(i) is AudienceVideoView) {
                videoView = view.getChildAt(i);
                Logger.info(TAG, "setVideoView to $videoView");
                break;
            }
        }
    }

    /**
     * 是否正在切换热聊布局
     */
    fun isChangingAllaTorLayout(): Boolean {
        Logger.info(TAG, "isChangeAllaTorLayout called: $changingAllaTorLayout");
        return changingAllaTorLayout;
    }

    /**
     * 释放引用
     */
    fun release(hash: Int) {
        Logger.info(TAG, "release called, hash = $hash, current = $currentHash");
        // A release from a non-current hash is ignored and leaves the flag and the view as they
        // are.
        if (hash == currentHash) {
            changingAllaTorLayout = false;
            AllaTorAnimApi2.reset(videoView);
        } else {
            Logger.error(TAG, "release called, but hash different.... ignored");
            return;
        }
        videoView = null;
    }

    /**
     * 恢复动画至初始状态
     */
    fun resetAnim() {
        Logger.info(TAG, "resetAnim called");
        changingAllaTorLayout = false;
        AllaTorAnimApi2.reset(videoView);
        VideoLayoutApi.getInstance().refresh();
    }

    /**
     * 开始播放动画，并配置效果
     */
    fun startAnim(rect: Rect) {
        // Duplicate calls are dropped until resetAnim or a matching release clears the flag.
        if (changingAllaTorLayout) {
            Logger.info(TAG, "duplicate startAnim, return")
            return;
        }
        Logger.info(TAG, "startAnim called：$rect");
        changingAllaTorLayout = true;
        AllaTorAnimApi2.startAnim(videoView, rect);
        // Layouts are applied only when a view with a context exists, though the flag stays set
        // either way.
        videoView?.context?.let(::applyLayouts);
    }

    private fun buildAnimParams(
        left: Int,
        top: Int,
        width: Int,
        height: Int,
        zOrder: Int
    ): VideoSlot {
        val param = VideoSlot();
        param.setX(left);
        param.setY(top);
        param.setWidth(width);
        param.setHeight(height);
        // zOrder is passed through as the slot style.
        param.setStyle(zOrder);
        return param;
    }

    fun applyLayouts(context: Context) {
        val list = ArrayList<VideoSlot>();
        val statusBarHeight = DensityUtil2.getStatusBarHeight(context);

        // With a status bar of 50px, 2px per dp and 1080x2000 content, this slot is x=0,
        // y=50+196=246, width=1080-220=860, height=2000-308-50=1642.
        val param = buildAnimParams(
            0,
            statusBarHeight + DensityUtil2.dip2px(context, 98F),
            ScreenSizeUtils.getActivityContentWidth(context) - DensityUtil2.dip2px(context, 110F),
            ScreenSizeUtils.getActivityContentHeight(context) - DensityUtil2.dip2px(context, 154F) - statusBarHeight,
            0
        )
        list.add(param);
        // An all-zero slot becomes the auxiliary site, hiding the second video.
        list.add(buildAnimParams(0, 0, 0, 0, 0));
        // 第一路视频位置
        if (StringUtils2.size(list) > 0)
            VideoViewSiteManager.getInstance().setFirstViewSite(list[0])
        // 第二路完全隐藏
        if (StringUtils2.size(list) > 1)
            VideoViewSiteManager.getInstance().setAuxiliaryViewSite(list[1])
    }
}
