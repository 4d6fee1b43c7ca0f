/*
 * Hosts one mixed-video view inside a caller-supplied FrameLayout and resizes it whenever the
 * stream layout changes. initDalteZoVideo stores the container, context and registered parsers. It
 * then builds the view, starts playback, registers this object as layout controller and video-size
 * listener, and binds bus events; innerRelease undoes those registrations. Size changes arrive
 * through onVideoSizeChanged, which adds the screen dimensions and stream count, caches the info
 * and calls refreshLayout. Template-id events and system UI visibility changes also call
 * refreshLayout, which reuses the cached info to pick a parser and apply its margins, size, scale
 * mode and corner values to the view.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch.daltezo

import app.live.template.TemplateIdUpdateEvent
import app.torderen.DalteZoController
import com.duowan.mobile.basemedia.api.video.VideoLayoutApi
import com.duowan.mobile.basemedia.utils.ScreenSizeUtils
import com.duowan.mobile.basemedia.watchlive.VideoLayoutParserHolder
import videosize.MixLayoutListener
import layoutparams.BaseLayoutParams
import com.duowan.mobile.basemedia.watchlive.daltezo.DalteZoRefresher
import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParserBase
import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.DalteZoParserRegister
import com.duowan.mobile.basemedia.watchlive.template.watch.widget.CornerAudienceVideoView
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.util.AppContextHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.elraren.ElraRenManager
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoenable.VideoEnableManager
import com.yy.mobile.sdkwrapper.flowmanagement.api.layout.videosize.VideoSizeManager
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.KtExtentionsUtil.Companion.children
import com.yy.peiwan.util.KtExtentionsUtil.Companion.dp
import tv.athena.live.api.videoid.MixVideoId
import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView

class DalteZoVideoController : MixLayoutListener, DalteZoRefresher, EventCompat {

    /**
     * Set by initDalteZoVideo, which first removes all of its existing children; the video view is
     * added to it on init and removed from it on release.
     */
    var container: FrameLayout? = null

    private var videoView: CornerAudienceVideoView? = null
    private var context: Context? = null
    /**
     * Activity content height in pixels, stored by updateParentParams; it stays 0 until then, and
     * fillVideoSizeInfo treats 0 as unknown.
     */
    private var parentHeight: Int = 0
    private var parentWidth: Int = 0

    /**
     * Filled in initDalteZoVideo; while null, findParserAndUpdateLayout finds no parser and clears
     * the shared holder.
     */
    private var layoutParsers: List<LayoutParserBase>? = null
    private var eventBinder: EventBinder? = null
    /**
     * Latest info from onVideoSizeChanged; refreshLayout does nothing while this is null.
     */
    private var videoSizeInfo: VideoSizeInfo? = null

    private fun innerInit() {
        val context = context
        // Without a context nothing is created or registered, so initDalteZoVideo must set context
        // before calling this.
        if (context != null) {
            Logger.info(TAG, "innerInit 2222222222")
            videoView = CornerAudienceVideoView(context)
            container?.addView(videoView)
            // In debuggable builds two text labels are added to the top-right and top-left corners
            // of the video view; the id lookups keep either label from being added twice.
            if (AppContextHolder.getAppContext().isDebuggable) {
                val tempVideoTag = videoView?.findViewById<View>(R.id.id_mix_video_tag_view)
                if (tempVideoTag == null) {
                    Logger.info(TAG, "插入混画标记")
                    //插入图标标记
                    videoView?.let {
                        val textView = TextView(context)
                        textView.id = R.id.id_mix_video_tag_view
                        textView.text = "混画"
                        textView.setTextColor(textView.resources.getColor(2131099847))
                        textView.textSize = 16f
                        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        lp.gravity = Gravity.TOP or Gravity.RIGHT
                        lp.rightMargin = 20.dp.toInt()
                        lp.topMargin = 20.dp.toInt()
                        it.addView(textView, lp)
                    }
                }

                val tempVideoTag2 = videoView?.findViewById<View>(R.id.id_mix_video_tag_view_2)
                if (tempVideoTag2 == null) {
                    //插入图标标记
                    videoView?.let {
                        val textView = TextView(context)
                        textView.id = R.id.id_mix_video_tag_view_2
                        textView.text = "混画"
                        textView.setTextColor(textView.resources.getColor(2131099847))
                        textView.textSize = 16f
                        val lp2 = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        lp2.gravity = Gravity.TOP or Gravity.LEFT
                        lp2.leftMargin = 20.dp.toInt()
                        lp2.topMargin = 20.dp.toInt()
                        it.addView(textView, lp2)
                    }
                }
            }
            // Stays hidden until onFirstFrameSeen makes it visible.
            videoView?.visibility = View.INVISIBLE
            // The listener removes itself on the first layout pass, so the surface format is set
            // once, after the view's children have been laid out.
            videoView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    videoView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    setSurfaceViewProps(videoView)
                }
            })
            videoView?.setZOrderMediaOverlay(true)
            startVideo()
            // Must run after addView, because updateParentParams only stores sizes when the view
            // has a ViewGroup parent.
            updateParentParams()
            VideoLayoutApi.getInstance().setLayoutController(this)

            VideoSizeManager.getInstance().addListener(this)
            // Video starts enabled only when the global manager reports video mode.
            videoView?.setVideoEnable(VideoEnableManager.getInstance().isVideoMode)

            videoView?.setOnSystemUiVisibilityChangeListener { visibility ->
                videoView?.post {
                    Logger.info(TAG, "onSystemUiVisibilityChange curOrientation")
                    refreshLayout()
                }
            }
        }
    }

    private fun startVideo() {
        videoView?.start(MixVideoId())
    }

    private fun innerUpdateLayoutParams(videoRect: BaseLayoutParams, videoView: CornerAudienceVideoView?) {
        if (videoView == null) {
            return
        }

        // A child of a FrameLayout normally has FrameLayout.LayoutParams, which are
        // MarginLayoutParams; otherwise new margin params are built from the current ones.
        val layoutParams = videoView.layoutParams as? MarginLayoutParams
                ?: MarginLayoutParams(videoView.layoutParams)

        layoutParams.apply {
            leftMargin = videoRect.leftMargin
            topMargin = videoRect.topMargin
            width = videoRect.width
            height = videoRect.height
        }
        // Assigning the params again makes the view pick up the new margins and size on the next
        // layout.
        videoView.layoutParams = layoutParams
        videoView.setScaleMode(videoRect.scaleMode)
        if (videoRect is DalteZoBounds) {
            videoView.setCornerRadii(videoRect.offsetY, videoRect.clipHeight, videoRect.clipWidth, videoRect.offsetX)
        }
        Logger.infoFormat(TAG, "innerUpdateLayoutParams called with: videoRect: %s, videoViewLayoutParams = [" + describeLayoutParams(layoutParams) + "]", videoRect)
    }

    private fun describeLayoutParams(params: MarginLayoutParams): String {
        return ("leftMargin=" + params.leftMargin + ", topMargin=" + params.topMargin + ", width="
                + params.width + ", height=" + params.height)
    }

    /**
     * Walks the view tree depth-first and sets every SurfaceView's surface format to TRANSPARENT,
     * recursing into nested ViewGroups; other views are skipped.
     */
    private fun setSurfaceViewProps(vg: ViewGroup?) {
        if (vg != null) {
            vg.children?.forEach {
                when (it) {
                    is SurfaceView -> {
                        Logger.debug(TAG, "setSurfaceViewProps find it")
                        it.holder?.setFormat(PixelFormat.TRANSPARENT)
                    }
                    is ViewGroup -> {
                        setSurfaceViewProps(it)
                    }
                }
            }
        }
    }

    /**
     * 更新父布局的信息
     */
    private fun updateParentParams() {
        val audienceVideoView = videoView ?: return
        val parent = audienceVideoView.parent
        var parentView: ViewGroup? = null

        // Only the presence of a parent is checked. The stored size comes from the activity
        // content area, not from the parent's own size, and with no ViewGroup parent both fields
        // keep their old values.
        if (parent is ViewGroup) {
            parentView = parent
        }
        if (parentView != null) {
            parentHeight = ScreenSizeUtils.getActivityContentHeight(context)
            parentWidth = ScreenSizeUtils.getActivityContentWidth(context)
        }
        Logger.infoFormat(TAG, "updateParentParams:, mParentHeight = %d, mParentWidth = %d", parentHeight, parentWidth)
    }

    /**
     * Writes the stream count and content size onto the incoming info and clears its adjusted
     * flag. Example: after updateParentParams stored 1080 by 2200, info gets width 1080 and height
     * 2200; if either field is still 0, both are read from ScreenSizeUtils again.
     */
    private fun fillVideoSizeInfo(info: VideoSizeInfo?, videoStreamCount: Int) {
        info ?: return
        info.streamCount = videoStreamCount
        info.adjusted = false
        if (parentWidth != 0 && parentHeight != 0) {
            info.height = parentHeight
            info.width = parentWidth
        } else {
            info.height = ScreenSizeUtils.getActivityContentHeight(context)
            info.width = ScreenSizeUtils.getActivityContentWidth(context)
        }
    }

    fun initDalteZoVideo(targetView: FrameLayout) {
        Logger.info(TAG, "initDalteZoVideo")
        // Existing children are discarded, so the container should hold nothing but this
        // controller's view.
        targetView.removeAllViews()
        container = targetView
        this.context = targetView.context
        // Parsers are loaded before innerInit so a layout can be resolved as soon as size info
        // arrives.
        layoutParsers = DalteZoParserRegister.getTemplateParsers()
        innerInit()
        onEventBind()
    }

    /**
     * Unregisters from the layout API and size manager, clears the shared parser holder, and
     * releases the view and the DalteZoController service if one is registered. It then detaches
     * the view and unbinds events; the fields themselves keep their values.
     */
    fun innerRelease() {
        Logger.info(TAG, "innerRelease called")
        VideoLayoutApi.getInstance().setLayoutController(null)
        VideoSizeManager.getInstance().removeListener(this)
        VideoLayoutParserHolder.getInstance().videoLayoutParser = null
        videoView?.release()
        DartsApi.getDartsNullable(DalteZoController::class.java)?.dalteZoInnerRelease()
        videoView?.let {
            container?.removeView(it)
        }
        onEventUnBind()
    }

    fun onFirstFrameSeen() {
        videoView?.visibility = View.VISIBLE
        Logger.debug(TAG, "onFirstFrameSee 22222")
    }

    @BusEvent
    fun onTemplateIdUpdate(evt: TemplateIdUpdateEvent) {
        Logger.info(TAG, "onTemplateIdUpdate:$evt")
        refreshLayout()
    }

    fun setAudioEnabled(enable: Boolean) {
        videoView?.setAudioEnable(enable)
    }

    fun updateVideoEnable(enable: Boolean) {
        // Enabling is gated on the global video mode, while disabling always applies.
        if (enable) {
            if (VideoEnableManager.getInstance().isVideoMode) {
                videoView?.setVideoEnable(true)
            } else {
                Logger.info(TAG, "onResume, current is not video mode, do not enable video")
            }
        } else {
            videoView?.setVideoEnable(false)
        }
    }

    override fun onEventBind() {
        // The proxy is created once and reused across bind and unbind cycles.
        if(eventBinder == null){
            eventBinder = DalteZoEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        if (eventBinder != null) {
            eventBinder?.unBindEvent()
        }
    }

    override fun onVideoSizeChanged(videoSizeInfo: VideoSizeInfo?) {
        Logger.info(TAG, "onVideoSizeChanged $videoSizeInfo")
        // The passed object is changed in place and then cached by reference, so later refreshes
        // read these filled-in values.
        fillVideoSizeInfo(videoSizeInfo, ElraRenManager.getInstance().videoStreamListSize)
        this.videoSizeInfo = videoSizeInfo
        refreshLayout()
    }

    private fun findParserAndUpdateLayout(videoSizeInfo: VideoSizeInfo?) {
        Logger.info(TAG, "findParserAndUpdateLayout")
        var findParser = false
        if (layoutParsers != null) {
            findParser = false
            // Every parser in the list is checked with no early exit. Each supporting one stores
            // itself in the holder and may update the view, so when several match, the last in
            // list order stays in the holder and its layout is applied last.
            layoutParsers?.forEach {
                if (it.isSupported(videoSizeInfo)) {
                    VideoLayoutParserHolder.getInstance().videoLayoutParser = it
                    val videoLayoutParams = (it as LayoutParserBase).getLayout(context, videoSizeInfo)
                    // When the info says not to refresh, the parser is still recorded in the
                    // holder but the view keeps its current layout.
                    if (videoSizeInfo?.isShouldRefresh == true) {
                        Logger.infoFormat(TAG, "findParserAndUpdateLayout, parser: =========%s=========", it.name)
                        innerUpdateLayoutParams(videoLayoutParams, videoView)
                    } else {
                        Logger.infoFormat(TAG, "findParserAndUpdateLayout, ignore update ui, parser: =========%s=========", it.name)
                    }
                    findParser = true
                }
            }
        }

        // When no parser supports the info, the holder is cleared so that an earlier parser is not
        // left in it.
        if (!findParser) {
            VideoLayoutParserHolder.getInstance().videoLayoutParser = null
            Logger.warn(TAG, "findParserAndUpdateLayout, parser not found, video layout might not display right!!!!")
        }
    }

    override fun refreshLayout() {
        // Template and system UI refreshes that arrive before the first size change are dropped
        // here rather than queued.
        if (videoSizeInfo == null) {
            Logger.warn(TAG, "refreshLayout, video size info is null")
            return
        }
        Logger.info(TAG, "refreshLayout called")
        findParserAndUpdateLayout(videoSizeInfo)
    }

    companion object {
        const val TAG = "DalteZoVideoController"
    }
}
