/*
 * Shows a preview of a live room's stream inside a slide page, driven by bus events. A
 * PreloadEvent is turned into a PreloadParam, stored, and run through a chain of gates: config
 * switch, A/B test plus Android N or newer, view group, stream JSON, template id, sid match, then
 * PreloadVideoController. Only if all pass is a slide player created, a transparent video view
 * added to the page, a 60-second timeout posted and playback started. The player's callbacks drive
 * the shared playing and videoReady flags: the view is laid out when a size arrives and becomes
 * opaque once both flags are true. Teardown goes through stopPlay, reached from release, the
 * timeout, the delayed stop and the conflict event.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.preload

import layoutparams.BaseLayoutParams
import ConfigModule.ConfigService
import liveapi.ApiHolder
import ServiceLocator2.ServiceLocator
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.api.videouistate.VideoUiState2
import com.duowan.mobile.basemedia.api.videouistate.VideoUiStateControlApi
import com.duowan.mobile.basemedia.utils.ScreenSizeUtils
import com.duowan.mobile.basemedia.watchlive.newslide.preload.abtest.PreloadAbTest
import com.duowan.mobile.basemedia.watchlive.newslide.preload.layout.PreloadAudienceVideoView
import com.duowan.mobile.basemedia.watchlive.newslide.preloadvideo.PreloadVideoController
import com.duowan.mobile.main.kinds.Kinds
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.util.AppContextHolder
import com.yy.mobile.bizmodel.login.AnonymousLoginProvider
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatusEventHandlerImpl
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoScaleMode
import com.yy.mobile.util.DisplayHelper
import com.yy.mobile.util.NumberUtil
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.util.KtExtentionsUtil
import com.yy.peiwan.util.ScreenUtil
import model.BaseItemModel.LiveModelImpl
import live.view.event.PreloadConflictEvent
import live.view.event.PreloadEvent
import org.json.JSONObject
import tv.athena.live.api.entity.VideoPlayInfo
import tv.athena.live.api.player.IViewerSlidePlayerApi
import tv.athena.live.api.playstatus.AbsSlidePlayerEventHandler

/**
 * onEventBind attaches the bus handlers below and onEventUnBind detaches them, so PreloadEvent and
 * PreloadConflictEvent reach this manager only between those two calls.
 */
class PreloadManager : EventCompat {

    /**
     * Null whenever no preview is active: it is set in initSlidePlayer and cleared in stopPlay, so
     * every use is a null-checked call.
     */
    private var playerApi: IViewerSlidePlayerApi? = null
    private var currentParam: PreloadParam? = null
    /**
     * True from onPlaying until the next loading, failure or stop callback or stopPlay; showVideo
     * needs it together with videoReady.
     */
    private var playing = false
    /**
     * Set only in onVideoSizeChanged, after the layout has been computed, and cleared by the same
     * events that clear playing.
     */
    private var videoReady = false
    /**
     * Last size callback's info, with width and height overwritten by the activity content size;
     * refreshLayout reads it.
     */
    private var playInfo: VideoPlayInfo? = null
    /**
     * Copied from the param by updateParam; the layout code treats null as -1, which falls to its
     * default branch.
     */
    private var businessType: Int? = null
    private var gameType: Int? = null
    private var videoView: PreloadAudienceVideoView? = null
    /**
     * The page group the video view was added to; bringToFrontTask and parentContainer read its
     * parent.
     */
    private var container: ViewGroup? = null
    private var eventBinder: EventBinder? = null
    private val TAG = "PreloadManager1"
    /**
     * 60 * 1000 = 60000 ms.
     */
    private val timeoutMillis = 60 * 1000L

    /**
     * Posted by startTimeoutTask when a preload starts and cancelled in stopPlay or replaced by
     * the next start, so it ends the preview 60 s after start unless stopPlay has already run.
     */
    private val timeoutTask: Runnable = Runnable {
        Logger.i(TAG,  "preload too long, cancel")
        stopPlay(false)
    }

    /**
     * Posted by stopPlayDelay with a 500 ms delay; stopPlay cancels it, so a direct stop in the
     * meantime drops the pending run.
     */
    private val stopPlayDelayTask = Runnable {
        Logger.i(TAG,  "mStopPlayDelayTask called")
        stopPlay(false)
    }

    /**
     * childCount is decremented before the test, so the container moves to the front only when its
     * parent holds at least two children; for example 1 child gives count 0 and nothing happens. A
     * parent that is not a ViewGroup also gives 0.
     */
    private val bringToFrontTask: Runnable = Runnable {
        Logger.i(TAG,  "bringToFront")
        val parent = container?.parent
        val vg = if (parent is ViewGroup) parent else null
        var count = vg?.childCount ?: 0
        if (--count > 0) {
            Logger.i(TAG,  "bringToFront last ${vg?.getChildAt(count)}")
            if (vg != null) {
                container?.bringToFront()
            }
        }
    }

    /**
     * Set by the room's video controller: true while the room plays through this preview's player
     * (bound by playerId), so a release without an argument keeps that player alive.
     */
    var preloadEnabled = false

    /**
     * With needKeepPlayer true the player and video view are left in place, but this manager still
     * detaches its event handler and drops its reference, so later callbacks no longer change
     * playing or videoReady. The loading-state callback is removed either way.
     */
    fun release(needKeepPlayer: Boolean = preloadEnabled) {
        Logger.i(TAG, "release called：needKeepPlayer: $needKeepPlayer")
        stopPlay(needKeepPlayer)
        container?.removeCallbacks(bringToFrontTask)
        VideoUiStateControlApi.getInstance().removeShowLoadingCallback(playerStatusCallback)
    }

    fun resetStatus(){
        Logger.i(TAG, " resetStatus")
    }

    /**
     * Registered in startPreload and removed in release; it reports itself active while the
     * preview is not playing.
     */
    private val playerStatusCallback = object : VideoUiState2() {
        override fun getStateName(): String {
            return "PreloadManager1"
        }

        override fun isActive(): Boolean {
            return !playing
        }
    }

    /**
     * Each of the four state callbacks puts the zwDisallowNotifyEvent flag on the play info before
     * forwarding the status to VideoPlayStatusEventHandlerImpl.
     */
    private val playEventHandler = object : AbsSlidePlayerEventHandler(){

        override fun onLoading(playInfo: VideoPlayInfo) {
            Logger.i("PreloadManager1", "onLoading called with: playInfo = $playInfo")
            Logger.i(TAG, "#视频态#混画加载中, playInfo=$playInfo")
            playing = false  // reset
            videoReady = false
            playInfo.bizInfoMap["zwDisallowNotifyEvent"] = "true"
            VideoPlayStatusEventHandlerImpl.get().newStatus(playInfo, VideoPlayStatus.LOADING)
        }

        override fun onPlayFailed(playInfo: VideoPlayInfo, errorCode: Int?) {
            Logger.i("PreloadManager1", "onPlayFailed called with: errorCode = $errorCode, playInfo = $playInfo")
            Logger.i(TAG, "#视频态#混画播放失败，code=$errorCode, playInfo=$playInfo")
            playing = false
            videoReady = false
            playInfo.bizInfoMap["zwDisallowNotifyEvent"] = "true"
            VideoPlayStatusEventHandlerImpl.get().newStatus(playInfo, VideoPlayStatus.STOP)
        }

        override fun onPlaying(playInfo: VideoPlayInfo) {
            Logger.i("PreloadManager1", "onPlaying called with: playInfo = $playInfo")
            Logger.i(TAG, "#视频态#混画播放中, playInfo=$playInfo")
            playing = true
            playInfo.bizInfoMap["zwDisallowNotifyEvent"] = "true"
            VideoPlayStatusEventHandlerImpl.get().newStatus(playInfo, VideoPlayStatus.PLAYING)
            // showVideo runs both here and after a size change, so the view turns opaque on
            // whichever of the two callbacks arrives last.
            showVideo()
        }

        override fun onStop(playInfo: VideoPlayInfo) {
            Logger.i("PreloadManager1", "onStop called with: playInfo = $playInfo")
            Logger.i(TAG, "#视频态#混画暂停, playInfo=$playInfo")
            playing = false
            videoReady = false
            playInfo.bizInfoMap["zwDisallowNotifyEvent"] = "true"
            VideoPlayStatusEventHandlerImpl.get().newStatus(playInfo, VideoPlayStatus.STOP)
        }

        override fun onVideoSizeChanged(playInfo: VideoPlayInfo, width: Int, height: Int) {
            Logger.i("PreloadManager1", "onVideoSizeChanged called with: playInfo = $playInfo, width = $width, height = $height ")
            Logger.i(TAG, "#视频态#混画尺寸变化, playInfo=$playInfo")
            // Keeps a reference to the callback's own object and overwrites its width and height
            // with the activity content size; the width and height arguments are only logged, so
            // the layout is sized from the screen.
            this@PreloadManager.playInfo = playInfo
            this@PreloadManager.playInfo?.width =
                ScreenSizeUtils.getActivityContentWidth(videoView?.context)
            this@PreloadManager.playInfo?.height =
                ScreenSizeUtils.getActivityContentHeight(videoView?.context)
            refreshLayout()
            // Set after refreshLayout, so within this callback the view is never made opaque
            // before it has its new size.
            videoReady = true
            showVideo()
        }
    }

    /**
     * Gates run in order, and any failure returns after logging, before a player or view is
     * created.
     */
    private fun startPreload(param: PreloadParam) {
        Logger.i(TAG, "startPreload")

        val isOpenPreview = ServiceLocator.get(ConfigService::class.java)?.getZWSwitchConfig()?.isOpenSlideChannelPreview ?: false
        if (!isOpenPreview) {
            Logger.i(TAG,"ignore preload: isOpenPreview: $isOpenPreview")
            Logger.i(TAG,"#视频态#审核开关关闭，不进行预览混画")
            return
        }
        Logger.i(TAG,"#视频态#开始处理预览混画，[${param.sid},${param.ssid}],tpl:${param.templateId}")
        if (!canPreload(param)) {
            Logger.i(TAG, "preload not enable, do nothing")
            return
        }
        if (param.preloadViewGroup == null) {
            Logger.e(TAG, "preloadViewGroup = null")
            return
        }

        // A literal "null" string counts as missing JSON, the same as null or blank.
        if (param.json.isNullOrBlank() || StringUtils2.equal("null", param.json)) {
            Logger.e(TAG, "ignore preload, invalid param: $param")
            return
        }

        val tplId = param.templateId
        // A "0" template id is rejected like a blank one.
        if (tplId.isNullOrBlank() || tplId == "0") {
            Logger.e(TAG, "ignore preload, templateId is not support: ${param.templateId}")
            return
        }

        // The sid carried in the stream info has to match the room's ssid
        val thisSid = NumberUtil.parseLong(param.sid)
        // thisSid is used only in the log line below; the comparison uses the ssid.
        val thisSsid = NumberUtil.parseLong(param.ssid)
        // A JSON parse failure is only logged, so the sid check is skipped and the preload
        // continues.
        try {
            val jo = JSONObject(param.json)
            // A missing sid key yields 0 from optLong, which fails the check unless thisSsid is
            // also 0.
            val cSid = jo.optLong("sid") //当前拉流携带的sid
            if (cSid != thisSsid) {
                Logger.e(TAG, "ignore preload, invalid sid")
                Logger.i(TAG,"#视频态#房间信息[$thisSid-$thisSsid]和流信息携带[$cSid]不一致，不进行预览混画")
                return
            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }

        val preloadBean = ServiceLocator.get(PreloadVideoController::class.java).canPreloadPlay(param)

        Logger.i(TAG,"#视频态#IPreloadVideoCore canPreloadPlay: $preloadBean")
        if (!preloadBean) return



        // initSlidePlayer releases any previous preview first, so the callback registration and
        // timeout below must follow it; otherwise that release would undo them.
        initSlidePlayer(param)
        Logger.i(TAG, "startPreload called with: param = $param")
        VideoUiStateControlApi.getInstance().addShowLoadingCallback(playerStatusCallback)
        startTimeoutTask()
        // getUid falls back to the anonymous uid when nobody is logged in; the result is only
        // logged.
        val result = playerApi?.startPlay(param.json, getUid(), true, false)
        Logger.i(TAG,"#视频态#开始预览混画,result:$result,uid:${getUid()}")
        Logger.i(TAG, "SlidePlayer startPlay: $result")
    }

    /**
     * Cancelling first keeps at most one timeout queued across restarts.
     */
    private fun startTimeoutTask() {
        cancelTimeoutTask()
        Logger.i(TAG, "startTimeoutTask called")
        YYTaskExecutor.postDelayed(timeoutTask, timeoutMillis)
    }

    /**
     * needKeepPlayer only decides whether the player is released and the view detached. Everything
     * after that always runs, so after any stop this manager holds no player and no param, and
     * both flags are false.
     */
    private fun stopPlay(needKeepPlayer: Boolean) {
        Logger.i(TAG, "stopPlay called: $needKeepPlayer")
        Logger.i(TAG,"#视频态#混画暂停播放，needKeepPlayer: $needKeepPlayer")
        if (!needKeepPlayer) {
            playerApi?.release(needKeepPlayer)

            resetStatus()

            (videoView?.parent as? ViewGroup)?.removeView(videoView)
            videoView = null
        }
        playerApi?.removePlayEventHandler(playEventHandler)
        playerApi?.enableMediaExtraInfoCallBack(false)
        playerApi = null
        currentParam = null
        playing = false
        videoReady = false

        cancelTimeoutTask()
        cancelStopPlayDelay()
    }

    /**
     * Also copies the two type fields used by the layout code; stopPlay does not clear these, so
     * they outlive currentParam.
     */
    private fun updateParam(param: PreloadParam?) {
        Logger.i(TAG, "updateParam called with: param = $param")
        currentParam = param
        businessType = param?.businessType
        gameType =  param?.gameType
    }

    /**
     * Needs both the PreloadAbTest hit and API level 24 (Android N) or newer; for example an A/B
     * hit on API 23 returns false.
     */
    private fun canPreload(param: PreloadParam): Boolean {

        val ab = Kinds.with(PreloadAbTest::class.java).isNougatOrNewer()
        val sdk = Build.VERSION.SDK_INT
        Logger.i(TAG, "canPreload called, ab: $ab, sdkInt: $sdk")
        Logger.i(TAG,"#视频态#检测是否能预加载混画, ab命中: $ab, AndroidSDk版本: $sdk")
        return ab && sdk >= Build.VERSION_CODES.N

    }

    private fun cancelStopPlayDelay() {
        Logger.i(TAG, "cancelStopPlayDelay called")
        YYTaskExecutor.removeRunnable(stopPlayDelayTask)
    }

    private fun cancelTimeoutTask() {
        Logger.i(TAG, "cancelTimeoutTask called")
        YYTaskExecutor.removeRunnable(timeoutTask)
    }

    /**
     * Width is playInfo.width (the activity content width) and height is width times ratio,
     * truncated. Defaults are top 76dp plus the navigation bar, ASPECT_FIT and ratio 0.563, so
     * width 1080 gives height 608. businessType 1 with gameType 8, 18 or 19 uses 79dp and 3/4
     * (1080 gives 810). businessType 3 uses 81dp, CLIP_TO_BOUNDS and 0.7777 (1080 gives 839).
     * Other values, including the -1 defaults, keep the defaults.
     */
    private fun findParserAndUpdateLayout(videoPlayInfo: VideoPlayInfo) {
        Logger.i(TAG, "findParserAndUpdateLayout")
        var top = ScreenUtil.dip2px(76) + DisplayHelper.getNavigationbarHeight()
        var scaleMode = VideoScaleMode.ASPECT_FIT
        val businessType = businessType ?: -1
        val gameType = gameType ?: -1
        var ratio = 0.563f
        Logger.i(TAG, "businessType: $businessType, gameType: $gameType")
        when (businessType) {
            1 -> {
                when(gameType){
                    // gameType 0, 2 and 7 set the same values as the defaults.
                    0,2 -> {
                        top = ScreenUtil.dip2px(76) + DisplayHelper.getNavigationbarHeight()
                        scaleMode = VideoScaleMode.ASPECT_FIT
                    }
                    7 -> {
                        top = ScreenUtil.dip2px(76) + DisplayHelper.getNavigationbarHeight()
                        scaleMode = VideoScaleMode.ASPECT_FIT
                    }
                    8, 18,19 -> {
                        top = ScreenUtil.dip2px(79) + DisplayHelper.getNavigationbarHeight()
                        scaleMode = VideoScaleMode.ASPECT_FIT
                        ratio = 3 / 4f
                    }
                    24 -> {
                        // Both sides were set to the activity content size, so height comes out at
                        // about the content height; for example 1080x2160 gives ratio 2.0 and
                        // height 2160, drawn from the top edge.
                        ratio = videoPlayInfo.height * 1f / videoPlayInfo.width
                        scaleMode = VideoScaleMode.CLIP_TO_BOUNDS
                        top = 0
                    }
                    else -> Unit
                }

            }
            3 -> {
                scaleMode = VideoScaleMode.CLIP_TO_BOUNDS
                top = ScreenUtil.dip2px(81) + DisplayHelper.getNavigationbarHeight()
                ratio = 0.7777f
            }
            else -> Unit
        }

        val videoRect = BaseLayoutParams()
        videoRect.scaleMode = scaleMode
        videoRect.marginLeft = 0
        videoRect.marginTop = top
        videoRect.width = videoPlayInfo.width
        videoRect.height = (videoRect.width * ratio).toInt()

        // After a stop videoView is null, and the call does nothing.
        innerUpdateLayoutParams(videoRect, videoView)

    }


    /**
     * Reads currentParam, which stopPlay clears.
     */
    val currentParam1: PreloadParam?
        get() {
            return currentParam
        }


    /**
     * Logged-in uid, or the anonymous provider's uid when the login uid is 0.
     */
    private fun getUid(): Long {
        val uid = LoginHelper.getLoginUserUid()
        return if (uid == 0L) {
            val loginProvider: AnonymousLoginProvider = ServiceLocator.get(AnonymousLoginProvider::class.java)
            loginProvider.anoymousUid
        } else {
            uid
        }
    }

    /**
     * The view is added VISIBLE but with alpha 0, so it takes part in layout while staying
     * transparent until showVideo. release() here uses the default keep flag taken from
     * preloadEnabled.
     */
    private fun initSlidePlayer(param: PreloadParam) {
        Logger.i(TAG, "initSlidePlayer")
        release()

        val group = param.preloadViewGroup ?: run {
            Logger.e(TAG, "preloadViewGroup = null")
            return
        }
        playerApi = ApiHolder.getViewerComponentApi().createViewerSlidePlayer()
        videoView = PreloadAudienceVideoView(group.context)

        videoView?.tag = "ignore_remove_preload"
        group.addView(
            videoView,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
        )

        // The non-null assertion holds because videoView was assigned just above.
        playerApi?.setVideoContainer(videoView!!)
        playerApi?.setZOrderMediaOverlay(true)
        playerApi?.setScaleMode(tv.athena.live.api.entity.VideoScaleMode.CLIP_TO_BOUNDS)
        playerApi?.enableMediaExtraInfoCallBack(true)
        playerApi?.addPlayEventHandler(playEventHandler)
        container = group
        videoView?.visibility = View.VISIBLE
        videoView?.alpha = 0f
        videoView?.isFocusable = false
        videoView?.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    }

    /**
     * Null when no container has been set or its parent is not a ViewGroup.
     */
    val parentContainer: ViewGroup?
        get() {
            val parent = container?.parent
            return if (parent is ViewGroup) parent else null
        }

    /**
     * Empty string when no player exists, for example after stopPlay.
     */
    val playerId: String
        get() = playerApi?.getPlayerId() ?: ""

    val videoView2: PreloadAudienceVideoView? get() = videoView

    val isPreloadPlaying: Boolean
        get() {

            Logger.i(TAG, "isPreloadPlaying called: $playing")
            return playing
        }

    fun cancelPreload() {
        Logger.i(TAG, "cancelPreload, nothing")
    }

    /**
     * A conflicting preload releases this one, keeping the player only when preloadEnabled is set.
     */
    @BusEvent(sync = true)
    fun onPreloadConflictEvent(event: PreloadConflictEvent) {
        Logger.i(TAG, "YYPreloadConflictEvent called with: event = [$event]")
        release()
    }

    @BusEvent(sync = true)
    fun onPreloadEvent(event: PreloadEvent) {
        Logger.i(TAG, "onYYPreloadEvent called with: event = [$event]")
        handlePreloadEvent(event)
    }

    /**
     * A null view, meaning no active preview, makes this a no-op. In debuggable builds any earlier
     * tag label is removed before a new one is added, so repeated size changes leave exactly one
     * label.
     */
    private fun innerUpdateLayoutParams(videoRect: BaseLayoutParams, videoView: PreloadAudienceVideoView?) {
        if (videoView == null) {
            return
        }
        val lp = videoView.layoutParams
        //父视图如果不是margin的layoutParam，会立即被替换
        val videoViewLayoutParams =
            if (lp is ViewGroup.MarginLayoutParams) lp else ViewGroup.MarginLayoutParams(lp)
        videoViewLayoutParams.leftMargin = videoRect.marginLeft
        videoViewLayoutParams.topMargin = videoRect.marginTop
        videoViewLayoutParams.width = videoRect.width
        videoViewLayoutParams.height = videoRect.height

        videoView.layoutParams = videoViewLayoutParams
        videoView.setScaleMode(videoRect.scaleMode)

        Logger.info(TAG, "innerUpdateLayoutParams called with: videoRect: %s, videoViewLayoutParams = [${describeLayoutParams(videoViewLayoutParams)}]", videoRect)

        if(AppContextHolder.getAppContext().isDebuggable()){
            this.videoView?.findViewById<TextView>(R.id.slide_preload_mix_tag)?.let {
                this.videoView?.removeView(it)
            }
            this.videoView?.let {
                Logger.i(TAG, "add 混画 标记")
                val tv = TextView(it.context)
                tv.id = R.id.slide_preload_mix_tag
                tv.text = "混画"
                tv.setTextColor(tv.resources.getColor(2131099847))
                tv.textSize = 16f
                val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.gravity = Gravity.RIGHT
                lp.rightMargin = KtExtentionsUtil.dp(20).toInt()
                it.addView(tv, lp)
            }
        }
    }

    private fun describeLayoutParams(videoViewLayoutParams: ViewGroup.MarginLayoutParams): String {
        return "leftMargin=${videoViewLayoutParams.leftMargin}, topMargin=${videoViewLayoutParams.topMargin}, width=${videoViewLayoutParams.width}, height=${videoViewLayoutParams.height}"
    }

    /**
     * Its only caller, onVideoSizeChanged, sets playInfo just before calling it.
     */
    private fun refreshLayout() {
        playInfo?.let {
            findParserAndUpdateLayout(it)
        } ?: Logger.w(TAG, "refreshLayout, video size info is null")
    }

    private fun showVideo() {
        Logger.i(TAG, "showVideo $videoReady $playing")
        if (videoReady && playing) {
            videoView?.visibility = View.VISIBLE
            videoView?.alpha = 1f
        } else {
            Logger.i(TAG, "")
        }
    }

    /**
     * A stopPlay that runs within the 500 ms cancels this pending stop.
     */
    fun stopPlayDelay() {
        Logger.i(TAG, "stopPlayDelay called begin")
        YYTaskExecutor.postDelayed(stopPlayDelayTask, 500L)
    }

    /**
     * The model must be a LiveModelImpl, or the cast throws ClassCastException. Missing bundle
     * values default to an empty stream JSON, which startPreload rejects, and -1 for both types,
     * which the layout code treats as default. The current channel template id goes in as the
     * fourth argument, next to the model's own template id.
     */
    fun handlePreloadEvent(event: PreloadEvent) {
        val param = event.model

        val channelStreamInfo = (param as LiveModelImpl).toBundle().getString("channel_stream_info","")
        Logger.i(TAG, "startPreload: $channelStreamInfo")
        val isFirstPageInit = event.isFirstAttach
        val templeId = param.getTemplateId()
        val str = ChannelApi.Factory.get().getTemplateId()
        val sid = param.getSid()
        val ssid = param.getSsid()
        val gameType = param.bundle.getInt("slide_gameType", -1)
        val businessType = param.bundle.getInt("slide_business", -1)
        updateParam(
                PreloadParam(
                    channelStreamInfo,
                    event.container,
                    templeId,
                    str,
                    sid,
                    ssid,
                    gameType,
                    businessType,
                    isFirstPageInit
                )
            )
        // currentParam is non-null here because updateParam has just set it.
        currentParam?.let {
            startPreload(it)
        }
    }
    /**
     * The binder is created once and reused for every later bind.
     */
    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = YYPreloadEventProxy()
        }
        eventBinder?.bindEvent(this)
        Logger.d(TAG, "onEventBind")
    }

    /**
     * The binder is kept after unbinding, so the next onEventBind reuses it.
     */
    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
        Logger.d(TAG, "onEventBind")
    }
}
