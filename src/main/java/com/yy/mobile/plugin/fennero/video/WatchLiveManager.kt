/*
 * Drives a multi-seat live video view: it builds player parameters and per-seat draw positions,
 * gives them to a seat video controller, and passes seat and user changes on to that controller.
 * Public update calls go through executePipe, which drops them until both its config and init-view
 * flags are set. config must come first, because initView creates the controller only once config
 * has run. Seat updates that arrive before init are held in pendingSeatInfos and replayed at the
 * end of init, which then resumes playback. When no controller exists, show, hide, pause, resume
 * and release act on the view itself.
 */
package com.yy.mobile.plugin.fennero.video

import layoutparams.BaseLayoutParams
import app.player.layout.PlayerPosition
import app.player.layout.WatchLivePositionInfo as SeatInfo
import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import com.duowan.mobile.basemedia.watchlive.template.watch.widget.CornerAudienceMultiVideoView
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.util.AppContextHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.dlc.ArrayUtils
import com.yy.mobile.plugin.fennero.video.param.VideoParams
import com.yy.mobile.plugin.fennero.video.param.VideoParamsFactory
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.KtExtentionsUtil
import java.util.Locale

/**
 * Both constructor arguments may be null. With a null view, configWatchLive does nothing and
 * initView is never called, so the pipe's view flag stays false and later pipe updates are
 * dropped.
 */
public class WatchLiveManager(
    audienceMultiVideoView: CornerAudienceMultiVideoView?,
    configStep: ConfigStepListener?
) {
    /**
     * Every use null-checks this view; it is the parent that the original-video labels are added
     * to.
     */
    private val audienceView: CornerAudienceMultiVideoView? = audienceMultiVideoView
    /**
     * Rebuilt by createPlayerParams on each configuration; stays null when no VideoParamsFactory
     * is available.
     */
    private var playerParams: VideoParams? = null
    /**
     * Set only in createVideoController; while it is null, visibility, pause, resume and release
     * fall back to audienceView.
     */
    private var seatVideoController: WatchLiveVideoController? = null
    /**
     * Holds only the newest seat array received before init, since each early call overwrites it.
     */
    private var pendingSeatInfos: Array<SeatInfo>? = null
    /**
     * Its size decides how many draw slots playerParams gets, and element i fills slot i.
     */
    private var videoPositions: Array<PlayerPosition>? = null
    private val configStep: ConfigStepListener? = configStep
    /**
     * Set to true only in init, and nothing here sets it back to false, so init's body runs at
     * most once per instance.
     */
    private var inited = false

    /**
     * onStartStep and onFinishStep bracket the first configuration, and onFinishStep may receive
     * null params; onChangeConfigStep fires on later layout updates only when params exist.
     */
    interface ConfigStepListener {
        fun onStartStep()
        fun onFinishStep(multiVideoViewParam: VideoParams?)
        fun onChangeConfigStep(multiVideoViewParam: VideoParams?)
    }

    /**
     * The hash code separates the log lines of different instances.
     */
    private val logTag = "WatchLiveManager(" + this.hashCode() + ")"

    /**
     * The valid seats (uid > 0) from the previous seat update; the next update is compared to them
     * by pos to find vacated seats.
     */
    private val lastVideoGuestInfos: MutableList<SeatInfo?> = ArrayList()

    /**
     * Keyed by seat pos with the uid as value; it is cleared and rebuilt on every seat update, and
     * a repeated pos keeps the last uid.
     */
    private val videoUidSeatMap: MutableMap<Int, Long> = HashMap()

    private val executePipe: VideoLayoutController = DefaultWatchLiveExecutePipe()

    /**
     * A two-flag gate: config sets the config flag, initView sets the view flag only if config
     * already ran, and the three update methods act only when both are set.
     */
    inner class DefaultWatchLiveExecutePipe : VideoLayoutController {
        // Both flags start false.
        private val configState = ConfigState(false, false)

        override fun initView(multiVideoView: CornerAudienceMultiVideoView) {
            Logger.debug(tag, "initView")
            // If initView runs before config, nothing is created and the flag stays false, so all
            // later updates are ignored.
            if (checkConfig()) {
                createVideoController()
                configState.isInitView = true
            }
        }

        override fun config(
            playerBitmap: Bitmap?,
            playerPosition: PlayerPosition?,
            videoPositions: Array<PlayerPosition>?
        ) {
            Logger.debug(tag, "config")
            configWatchLive(playerBitmap, playerPosition, videoPositions)
            // The flag is set even when configWatchLive did nothing because the view is null.
            configState.isConfig = true
        }

        override fun checkConfig(): Boolean {
            return configState.isConfig
        }

        override fun checkInitView(): Boolean {
            return configState.isInitView
        }

        override fun updateConfigParamInfo(
            videoPositions: Array<PlayerPosition>?,
            playerPosition: PlayerPosition?,
            playerBitmap: Bitmap?
        ) {
            Logger.debug(tag, "updateConfigParamInfo")
            // Before both flags are set, the update is dropped rather than queued.
            if (checkConfig() && checkInitView()) {
                updateConfigParams(videoPositions, playerPosition, playerBitmap)
            }
        }

        override fun updateBgInfo(bitmap: Bitmap?) {
            Logger.debug(tag, "updateBgInfo")
            if (checkConfig() && checkInitView()) {
                updateBackground(bitmap)
            }
        }

        override fun updateSeatInfo(positionInfos: Array<SeatInfo>) {
            Logger.debug(tag, "updateSeatInfo")
            if (checkConfig() && checkInitView()) {
                // Only this path reaches onSeatInfoChange; early seat updates are queued by
                // updateSeatInfo2, not here.
                onSeatInfoChange(positionInfos)
            }
        }

        private val tag: String
            get() = "DefaultWatchLiveExecutePipe"
    }

    /**
     * Detaching removes the layout listener, so each attach registers it again; removing first
     * keeps a single registration.
     */
    private val attachStateListener: View.OnAttachStateChangeListener =
        object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {
                Logger.debug(logTag, "onViewAttachedToWindow: " + v?.hashCode())
                if (this@WatchLiveManager.audienceView !=null) {
                    val observer = this@WatchLiveManager.audienceView?.viewTreeObserver
                    if (observer !=null) {
                        observer.removeOnGlobalLayoutListener(globalLayoutListener)
                    }
                }
                if (this@WatchLiveManager.audienceView!=null) {
                    val observer = this@WatchLiveManager.audienceView?.viewTreeObserver
                    if (observer !=null) {
                        observer.addOnGlobalLayoutListener(globalLayoutListener)
                    }
                }
            }

            override fun onViewDetachedFromWindow(v: View?) {
                Logger.debug(logTag, "onViewDetachedFromWindow: " + v?.hashCode())
                if (this@WatchLiveManager.audienceView !=null) {
                    val observer = this@WatchLiveManager.audienceView?.viewTreeObserver
                    if (observer !=null) {
                        observer.removeOnGlobalLayoutListener(globalLayoutListener)
                    }
                }
            }
        }
    /**
     * Only logs the view's size, alpha and visibility on each layout pass.
     */
    private val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener { logLayoutChange() }

    init {
        Logger.debug(logTag, "construct")
        // Remove-then-add keeps each listener registered once even if the same view is shared.
        if (this.audienceView !=null) {
            this.audienceView?.removeOnAttachStateChangeListener(attachStateListener)
        }
        if (this.audienceView !=null) {
            this.audienceView?.addOnAttachStateChangeListener(attachStateListener)
        }
        if (this.audienceView!=null) {
            val viewTreeObserver = this.audienceView?.viewTreeObserver
            if (viewTreeObserver !=null) {
                viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
            }
        }
        if (this.audienceView!=null) {
            val viewTreeObserver = this.audienceView?.viewTreeObserver
            if (viewTreeObserver !=null) {
                viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
            }
        }
    }

    /**
     * A null seat or a uid of 0 or less is rejected, so seats with uid 0 count as empty.
     */
    class ValidUidFilter : StringUtils2.Filter<SeatInfo>() {
        override fun accept(x: SeatInfo?): Boolean {
            return (x?.uid ?: 0L) > 0
        }
    }

    private val seatFilter: StringUtils2.Filter<SeatInfo> = ValidUidFilter()

    /**
     * Example: the last snapshot holds pos 0 (uid 5) and pos 2 (uid 7); the new array has pos 0
     * uid 5 and pos 2 uid 0. The filter drops pos 2, so it is unmatched and stopVideoByIndex(2)
     * runs.
     */
    private fun stopVideoWhenUserLeaving(positionInfos: Array<SeatInfo>) {
        Logger.debug(
            logTag,
            "stopVideoWhenUserLeavingIfNeeded: positionInfos.size=" + StringUtils2.size(positionInfos)
        )
        val validPosInfo = StringUtils2.filter(
            seatFilter,
            StringUtils2.toList(positionInfos)
        )
        // On the first update the snapshot is empty, so nothing is stopped and the seats are only
        // recorded.
        if (!StringUtils2.isEmpty(lastVideoGuestInfos)) {
            val removedGuests: MutableList<SeatInfo?> = java.util.ArrayList()
            for (guest in lastVideoGuestInfos) {
                // Seats are matched by pos only, so a different user on the same pos is not
                // stopped here; that case is left to the updateSeatVideo calls made just before.
                val matched: SeatInfo? = validPosInfo.firstOrNull{
                    return@firstOrNull it?.pos == guest?.pos
                }
                if (matched == null) {
                    removedGuests.add(guest)
                }
            }
            if (!StringUtils2.isEmpty(removedGuests)) {
                Logger.debugFormat(
                    logTag,
                    "stopVideoWhenUserLeavingIfNeeded, has removedGuests size:%d",
                    removedGuests.size
                )
                for (guest in removedGuests) {
                    // Entries came through seatFilter, which rejects null seats.
                    stopVideoByIndex(guest!!.pos)
                }
            } else {
                Logger.debug(logTag, "stopVideoWhenUserLeavingIfNeeded, no stream unbinded")
            }
        }
        //更新用户信息表
        lastVideoGuestInfos.clear()
        // The snapshot keeps only valid seats, so an empty seat now will not be stopped again next
        // time.
        lastVideoGuestInfos.addAll(validPosInfo)
        Logger.info(
            logTag,
            "stopVideoWhenUserLeavingIfNeeded: mLastVideoGuestInfos.size=" + lastVideoGuestInfos.size
        )
    }

    /**
     * A null bitmap is ignored. The old background is recycled only after the new one is set in
     * the params and passed to the controller.
     */
    private fun updateBackground(bitmap: Bitmap?) {
        Logger.debug(logTag, "updateBackground")
        if (bitmap !=null) {
            this.playerParams?.setPlayerBackground(bitmap)
            if (this.seatVideoController !=null) {
                this.seatVideoController?.updateBackground(bitmap)
            }
            if (this.playerParams !=null) {
                this.playerParams?.recycleOldBackground()
            }
        }
    }

    private fun logLayoutChange() {
        Logger.info(
            logTag, "OnGlobalLayoutListener" + " width: " + audienceView?.width
                    + ", height: " + audienceView?.height + ", alpha: " + audienceView?.alpha
                    + ", visibility: " + audienceView?.visibility)
    }

    /**
     * Dropped, not queued, if it arrives before init.
     */
    fun updateBgInfo2(bitmap: Bitmap?) {
        executePipe.updateBgInfo(bitmap)
    }

    /**
     * 更新配置信息
     */
    fun updateSeatConfigInfo(
        videoPositions: Array<PlayerPosition>?,
        playerPosition: PlayerPosition?,
        playerBitmap: Bitmap?
    ) {
        // The first config call performs init itself, so callers need not call init first; later
        // calls become layout updates.
        if (!isInitialized) {
            // 使用最新的配置完成初始化
            Logger.debug(logTag, "updateSeatConfigInfo init with latest config")
            init(playerBitmap, playerPosition, videoPositions)
        } else {
            executePipe.updateConfigParamInfo(videoPositions, playerPosition, playerBitmap)
        }
    }

    fun updateSeatInfo2(positionInfos: Array<SeatInfo>) {
        // Before init, only the newest seat array is kept, to be replayed by init.
        if (!isInitialized) {
            Logger.debug(logTag, "updateSeatInfo pending before init")
            pendingSeatInfos = positionInfos
            return
        }
        executePipe.updateSeatInfo(positionInfos)
    }

    /**
     * Without a controller, only the view's visibility changes.
     */
    fun showVideo() {
        Logger.debug(logTag, "visibleVideo")
        if (seatVideoController !=null) {
            this.seatVideoController?.showVideo()
        } else {
            audienceView?.setVisibility(View.VISIBLE)
        }
        //增加原画显示标记
        if (AppContextHolder.getAppContext().isOriginalVideoEnabled()) {
            // The id lookup keeps the top-right label from being added twice across repeated
            // calls; hideVideo does not remove it.
            if (audienceView?.findViewById<View>(R.id.id_original_video_tag_view) == null) {
                Logger.debug(logTag, "插入原画标记")
                audienceView?.let {View->
                        val vg = View
                        val textView = TextView(vg.context)
                        textView.id = R.id.id_original_video_tag_view
                        textView.text = "原画"
                        textView.setTextColor(textView.resources.getColor(2131099847))
                        textView.textSize = 16f
                        val lp = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                        )
                        lp.gravity = Gravity.TOP or Gravity.RIGHT
                        lp.rightMargin = KtExtentionsUtil.dpToPx(20).toInt()
                        lp.topMargin = KtExtentionsUtil.dpToPx(20).toInt()
                        vg.addView(textView, lp)


                }

            }
            // Same as above for a second label at the top-left corner, under its own id.
            if (audienceView?.findViewById<View>(R.id.id_original_video_tag_view_2) == null) {
                audienceView?.let {View->
                        val vg = View
                        val textView = TextView(vg.context)
                        textView.id = R.id.id_original_video_tag_view_2
                        textView.text = "原画"
                        textView.setTextColor(textView.resources.getColor(2131099847))
                        textView.textSize = 16f
                        val lp = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                        )
                        lp.gravity = Gravity.TOP or Gravity.LEFT
                        lp.leftMargin = KtExtentionsUtil.dpToPx(20).toInt()
                        lp.topMargin = KtExtentionsUtil.dpToPx(20).toInt()
                        vg.addView(textView, lp)
                    }
                }
            }
        }


    /**
     * Null when no params have been built yet.
     */
    val currentBackground: Bitmap?
        get() {
            Logger.debug(logTag, "getCurrentBackground")
            return if (playerParams == null) null else playerParams?.getPlayerBackground()
        }

    /**
     * Copies the player position into a BaseLayoutParams of x, y, width and height; null if params
     * or position is missing.
     */
    fun getCurrentBgVideoPositions(): BaseLayoutParams? {
        Logger.debug(logTag, "getCurrentBgVideoPositions")
        if (playerParams !=null) {
            val playerPosition = playerParams?.playerPosition
            if (playerPosition !=null) {
                return BaseLayoutParams(
                    playerPosition.x,
                    playerPosition.y,
                    playerPosition.width,
                    playerPosition.height
                )
            }
        }

        return null
    }

    /**
     * Needs both params and a controller; the controller computes the seat rects from the params.
     */
    val currentVideoPositions: Array<BaseLayoutParams>?
        get() {
            Logger.debug(logTag, "getCurrentVideoPositions")
            if (playerParams !=null) {
                return seatVideoController?.getVideoRects(playerParams!!)
            }
            return null
        }

    /**
     * 视频开始时的配置参数
     */
    fun init(
        playerBitmap: Bitmap?,
        playerPosition: PlayerPosition?,
        videoPositions: Array<PlayerPosition>?
    ) {
        Logger.debug(logTag, "init: mInited:$inited,videoBgBitmap:$playerBitmap")
        // Repeat calls return here, so later layout changes must go through updateSeatConfigInfo.
        if (inited) {
            return
        }
        // config must precede initView, since initView creates the controller only when the config
        // flag is set.
        executePipe.config(playerBitmap, playerPosition, videoPositions)
        if (audienceView!=null) {
            executePipe.initView(audienceView!!)
        }
        // Set before the replay so that updateSeatInfo2 stops queuing from here on.
        inited = true
        // Replayed after initView, so the pipe gates are already open.
        dispatchPendingSeatInfo()
        // Playback is enabled as the last step of init.
        onResume()
    }

    /**
     * Without a controller, the view is made INVISIBLE, which keeps its layout space.
     */
    fun hideVideo() {
        Logger.debug(logTag, "invisibleVideo")
        if (seatVideoController!=null) {
            seatVideoController?.hideVideo()
        } else {
            audienceView?.setVisibility(View.INVISIBLE)
        }
    }

    val isInitialized: Boolean
        get() = inited

    /**
     * Releases with audio, removes every child of the view including the labels, then recycles all
     * backgrounds; the initialized flag is left as it is.
     */
    fun onDestroy() {
        Logger.debug(logTag, "onDestroy")
        release(true)
        if (this.audienceView!=null) {
            this.audienceView?.removeAllViews()
        }
        if (this.playerParams !=null) {
            this.playerParams?.recycleAllBackground()
        }
    }

    /**
     * Without a controller, video is disabled on the view directly.
     */
    fun onPause() {
        Logger.debug(logTag, "onPause")
        if (seatVideoController !=null) {
            seatVideoController?.pause()
        } else {
            audienceView?.setVideoEnable(false)
        }
    }

    /**
     * 释放资源
     */
    fun release(needAudio: Boolean) {
        // needAudio is passed through unchanged to whichever of the two handles the release.
        if (this.seatVideoController !=null) {
            this.seatVideoController?.release(needAudio)
        } else {
            audienceView?.release(needAudio)
        }
    }

    /**
     * Called by init as well as by the host lifecycle.
     */
    fun onResume() {
        Logger.debug(logTag, "onResume")
        if (seatVideoController !=null) {
            seatVideoController?.resume()
        } else {
            audienceView?.setVideoEnable(true)
        }
    }

    /**
     * The map keys are seat positions, so each occupied seat is stopped by index; clearing the
     * snapshot afterward means the next seat update stops nothing.
     */
    fun stopAllVideo() {
        Logger.debug(logTag, "stopAllVideo called")
        for (entry in videoUidSeatMap) {
            stopVideoByIndex(entry.key)
        }
        pendingSeatInfos = null
        videoUidSeatMap.clear()
        lastVideoGuestInfos.clear()
    }

    private fun stopVideo(uid: Long) {
        Logger.debug(logTag, "stopVideo called with: uid = [$uid]")
        if (seatVideoController!=null) {
            seatVideoController?.stopVideoByUid(uid)
        }
    }

    /**
     * Does nothing until a controller exists.
     */
    private fun stopVideoByIndex(index: Int) {
        Logger.debug(logTag, "stopVideoByIndex called with: index = [$index]")
        if(seatVideoController!=null){
            seatVideoController?.stopVideoByVideoIndex(index)
        }
    }

    /**
     * Slot i gets videoPositions[i]; a null playerParams makes every call a no-op.
     */
    private fun configVideoParams() {
        Logger.debug(logTag, "configVideoParams")
        if (videoPositions!=null) {
            //设置每个坑位的位置
            for (i in videoPositions!!.indices) {
                playerParams?.setDrawPosition(i, videoPositions!![i])
            }
        }
    }

    /**
     * Order matters: positions are stored first, params are sized from them, slots are filled, and
     * then the player position and background are set.
     */
    private fun configWatchLive(
        playerBitmap: Bitmap?,
        playerPosition: PlayerPosition?,
        videoPositions: Array<PlayerPosition>?
    ) {
        if (audienceView!=null) {
            this.videoPositions = videoPositions
            // An empty array is only logged and still yields params with zero slots; a null array
            // leaves playerParams as it was.
            if (StringUtils2.isEmptyArray(this.videoPositions)) {
                Logger.info(logTag, "mVideoPositions must be configured,please check!!!!")
            }
            configStep?.onStartStep()
            createPlayerParams()
            configVideoParams()
            setPlayerParams(playerParams, playerBitmap, playerPosition)
            if (playerParams !=null) {
                val callback: ArrayUtils.Stringifier<PlayerPosition> =
                    object : ArrayUtils.Stringifier<PlayerPosition> {
                        override fun toString(position: PlayerPosition?): String? {
                            return this@WatchLiveManager.describePosition(position)
                        }
                    }

                // Builds a string only for the verbose log.
                val result = ArrayUtils.joinArray(callback, playerParams!!.getDrawPosition())
                Logger.verboseFormat(logTag, "configWatchLiveParams %s", result)
            }
            configStep?.onFinishStep(playerParams)
        }
    }


    /**
     * Example: index 1, width 320, height 240, x 0, y 0 gives "{1,320,240,0,0}".
     */
    private fun describePosition(position: PlayerPosition?): String {
        if (position == null) {
            return "{null}"
        }
        return ("{"
                + position.index
                + ","
                + position.width
                + ","
                + position.height
                + ","
                + position.x
                + ","
                + position.y
                + "}")
    }

    private fun setPlayerParams(
        multiVideoViewParam: VideoParams?,
        playerBitmap: Bitmap?,
        playerPosition: PlayerPosition?
    ) {
        // With no params, the position and bitmap are dropped.
        if (multiVideoViewParam == null) {
            return
        }
        multiVideoViewParam.playerPosition = playerPosition
        multiVideoViewParam.setPlayerBackground(playerBitmap)
    }

    /**
     * A null videoPositions keeps the previous params; a missing factory sets params to null.
     */
    private fun createPlayerParams() {
        Logger.debug(logTag, "createMultiVideoViewParam")
        if (videoPositions !=null) {
            val factory =
                DartsApi.getDartsNullable(VideoParamsFactory::class.java)
            playerParams = factory?.createParams(videoPositions!!.size)
        }
    }

    /**
     * Cleared before dispatch so it replays once; it goes through the pipe, so it is dropped if
     * the gates are still closed.
     */
    private fun dispatchPendingSeatInfo() {
        val seats = pendingSeatInfos
        if (seats == null) {
            return
        }
        Logger.debug(logTag, "dispatchPendingSeatInfo")
        pendingSeatInfos = null
        executePipe.updateSeatInfo(seats)
    }

    private fun createVideoController() {
        if (audienceView!=null) {
            // The view resolves a uid to a seat through getSeatByUid whenever it asks.
            audienceView!!.setUpdateVideoSeatCallback { uid ->
                this@WatchLiveManager.getSeatByUid(uid)
            }
            val manager = WatchLiveVideoController(audienceView!!)
            seatVideoController = manager
            if (playerParams != null) {
                // The controller must receive the params before the old background is recycled.
                manager.initVideoView(playerParams!!)
                playerParams!!.recycleOldBackground()
            }
        }
    }

    /**
     * seat和uid映射
     */
    private fun getSeatByUid(uid: Long): Int {
        // Looks first in the current seat map, then in the last valid snapshot. Example: with map
        // {0→5, 2→7}, uid 7 gives seat 2; a uid found in neither gives -1.
        val entry: Map.Entry<Int, Long>? = videoUidSeatMap.entries.firstOrNull {
            return@firstOrNull it.value == uid
        }
        var seat = entry?.key ?: -1
        if (seat == -1) {
            val info: SeatInfo? = lastVideoGuestInfos.firstOrNull{
                return@firstOrNull it?.uid == uid
            }
            seat = info?.pos ?: -1
        }
        Logger.debugFormat(logTag, "getSeatByUid called with: uid = [$uid], seat: %d", seat)
        Logger.debug(
            logTag,
            "#视频态#原画，更新视频信息：uid=[" + uid + "], seat=[" + seat + "]"
        )
        return seat
    }

    /**
     * 配置参数更新
     */
    private fun updateConfigParams(
        videoPositions: Array<PlayerPosition>?,
        playerPosition: PlayerPosition?,
        playerBitmap: Bitmap?
    ) {
        Logger.debug(logTag, "innerUpdateConfigParamInfo")
        // Params are rebuilt from the new positions on every update, so the controller must be
        // given the new object.
        this.videoPositions = videoPositions
        createPlayerParams()
        configVideoParams()
        setPlayerParams(playerParams, playerBitmap, playerPosition)
        if (playerParams != null) {
            if (seatVideoController!=null) {
                seatVideoController?.updateMultiVideoLayout(playerParams!!)
            }
            playerParams!!.recycleOldBackground()
            // Called only when params exist, after the controller is updated.
            configStep?.onChangeConfigStep(playerParams)
        }
    }

    /**
     * 坑位和用户信息更新
     */
    private fun onSeatInfoChange(positionInfos: Array<SeatInfo>) {
        val callback = ArrayUtils.Stringifier<SeatInfo> { seat ->
            (this@WatchLiveManager.formatSeatInfo(
                seat
            )
                    )
        }
        val seatInfo = ArrayUtils.joinArray(callback, positionInfos)
        Logger.debug(logTag, "onSeatInfoChange called positionInfos: $seatInfo")
        // Rebuilt from scratch, including seats with uid 0, unlike the filtered snapshot.
        videoUidSeatMap.clear()
        for (newPositionInfo in positionInfos) {
            val uid = newPositionInfo.uid
            val seat = newPositionInfo.pos
            //存入map中
            videoUidSeatMap.put(seat, uid)
            //更新视频信息
            if (seatVideoController!=null) {
                // The controller gets every seat, empty ones included.
                seatVideoController?.updateSeatVideo(uid, seat)
            }
        }
        Logger.debug(logTag, "onSeatInfoChange: mVideoUidSeatMap=$videoUidSeatMap")
        // Vacated seats are stopped only after all current seats have been passed to the
        // controller.
        stopVideoWhenUserLeaving(positionInfos)
    }

    /**
     * A fixed locale keeps the number formatting stable; a null seat prints as null for both
     * fields.
     */
    private fun formatSeatInfo(seat: SeatInfo?): String {
        return String.format(
            Locale.CHINA,
            "{uid: %d, position: %d}",
            seat?.uid,
            seat?.pos
        )
    }
}
