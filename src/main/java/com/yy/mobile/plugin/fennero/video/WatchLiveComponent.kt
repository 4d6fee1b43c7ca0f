/*
 * Hosts the original-picture multi-video player inside the given FrameLayout. On creation it picks
 * a display type, preferring the room-info cache and falling back to a layout config in the
 * Bundle. It then wraps a new CornerAudienceMultiVideoView in a WatchLiveManager and starts a data
 * receiver for that type. The receiver sends seat positions back through onConvertCallback, and
 * they are forwarded to the manager. Channel join, leave and sub-channel events tear down and
 * rebuild the manager, while game-info updates swap the display type and may recreate the
 * receiver. The host must drive onCreate, onResume, onStop and onDestroy, and isWatchVideoPause,
 * shared by these paths, decides whether video is resumed, shown or hidden.
 */
package com.yy.mobile.plugin.fennero.video

import app.channel.model.UpdateBgEvent

import app.channel.admin.VideoGameInfoUpdateEvent
import app.channel.admin.ShowHeightEventArgs

import channel.SubChannelChangeEvent

import ConfigModule.ConfigService

import com.yy.mobile.plugin.manager.CustomPluginManager as ToastUtil

import ServiceLocator2.ServiceLocator

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.duowan.mobile.basemedia.watchlive.template.watch.widget.CornerAudienceMultiVideoView
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.model.LayoutConfig
import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.plugin.PluginLoader
import com.yy.mobile.plugin.fennero.video.event.VideoMoveEvent
import com.yy.mobile.plugin.fennero.video.helper.LayoutUpdateListener
import com.yy.mobile.plugin.manager.DreamerPlugin
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatusListener
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.plugin.fennero.core.config.GameCenterConverter
import com.yy.mobile.plugin.fennero.core.config.toRoomDisplayType
import com.yy.mobile.plugin.fennero.video.datareceiver.ConvertCallback
import com.yy.mobile.plugin.fennero.video.datareceiver.PlayerDataReceiverFacade
import com.yy.mobile.plugin.fennero.video.param.VideoParams
import minotix.VideoPlayStatusHelper
import app.extinfo.ChannelDetail
import com.yy.mobile.plugin.fennero.video.helper.VideoPlayerLayoutHelper
import channel.JoinChannelEvent
import channel.LeaveChannelEvent
import app.player.layout.WatchLivePositionInfo as SeatInfo
import app.player.verify.MultiVideoPlayerVerifier
import app.multivideo.MultiVideoParamsStoreFacade
import playinfo.PlayInfo

/**
 * 观看直播组件。
 */
class WatchLiveComponent(private val mBundle: Bundle?, private val mContext: Context, private val mViewRoot: FrameLayout) : WatchLiveManager.ConfigStepListener,
    EventCompat, ConvertCallback, VideoPlayStatusListener, LayoutUpdateListener {

    /**
     * The tag carries hashCode() so log lines from several live instances can be told apart.
     */
    private val TAG = "WatchLiveComponent(${hashCode()})"

    /**
     * Created lazily in onEventBind and reused on later binds; onEventUnBind unbinds it but keeps
     * the reference.
     */
    private var mEventBinder: EventBinder? = null

    /**
     * Set true by onStop once the manager is paused, and cleared by onFirstFrameSee, onDestroy and
     * destroyWatchLiveManagerIfNeed. While true, onPlayStatusChanged keeps video shown and
     * onGameTypeChange skips the resume.
     */
    private var isWatchVideoPause = false
    /**
     * Null until initWatchLiveManager runs and again after destroyWatchLiveManagerIfNeed;
     * reCreateWatchLiveManagerIfNeed only builds a manager while this is null.
     */
    private var mWatchLiveManager: WatchLiveManager? = null
    /**
     * 原画多视频参数的保存者。
     * key为dataReceiver的播放类型；value为多视频参数。
     */
    private var mMultiVideoParamsStoreFacade: MultiVideoParamsStoreFacade? = null

    /**
     * 原画多视频播放器对象验证者。
     */
    private val mMultiVideoPlayerVerifier = MultiVideoPlayerVerifier()
    /**
     * 当前的TagGroupType。
     */
    private var curDisplayType: RoomDisplayType = RoomDisplayType.NONE
    /**
     * 对应类型的数据接收器。
     */
    private val mIDataReceiver = PlayerDataReceiverFacade()

    /**
     * Called back by WatchLiveManager, which receives this component as its listener in
     * initWatchLiveManager; the params are stored under the receiver's current player type.
     */
    override fun onChangeConfigStep(multiVideoViewParam: VideoParams?) {
        Logger.info(TAG, "onChangeConfigStep")
        // 临时存储参数
        storeMultiVideoParams(multiVideoViewParam)
    }

    @BusEvent(scheduler = 2)
    fun onChannelGiftComponentShowAndHideEventArgs(event: ShowHeightEventArgs) {
    }

    /**
     * Destroy must come before recreate, because reCreateWatchLiveManagerIfNeed does nothing while
     * a manager still exists.
     */
    @BusEvent
    fun onChannelTuoRenChanged(busEventArgs: ChannelDetail?) {
        Logger.info(TAG, "onChannelTuoRenChanged$this")
        //  销毁WatchLiveManager
        destroyWatchLiveManagerIfNeed()
        // 重新创建WatchLiveManager
        reCreateWatchLiveManagerIfNeed()
    }

    /**
     * Reached from the data receiver, which gets this component through setConverterCallback in
     * initIDataReceiver.
     */
    override fun onConvertCallback(positionInfos: Array<SeatInfo>) {
        Logger.info(TAG, "onConvertCallback")
        onNotifyUpdateSeatInfo(positionInfos)
    }

    /**
     * Order matters: initIDataReceiver sets the player type that initView reads for its config and
     * receiver, and events are bound last, once the manager exists.
     */
    fun onCreate() {
        Logger.info(TAG, "onCreate")
        Logger.info(TAG, "#视频态#原画组件加载")
        mViewRoot.removeAllViews()

        //  IDataReceiver初始化
        initIDataReceiver()
        // 播放器初始化
        initView()
        // 初始化事件绑定
        onEventBind()
    }

    /**
     * Destroys the manager before releasing the receiver and resetting the verifier, and unbinds
     * events last. Unlike destroyWatchLiveManagerIfNeed, it leaves the views and the manager
     * reference in place.
     */
    fun onDestroy() {
        Logger.info(TAG, "onDestroyView called")
        Logger.info(TAG, "#视频态#原画组件销毁")
        //  MultiVideoView销毁
        mWatchLiveManager?.onDestroy()
        //  视频暂停标志位
        isWatchVideoPause = false
        // DataReceiver销毁与MultiVideoParams重置
        mIDataReceiver.onRelease()
        mMultiVideoPlayerVerifier.reset()
        // 取消事件绑定
        onEventUnBind()
    }

    /**
     * Same teardown-then-rebuild pair as onChannelTuoRenChanged, run before the sub-channel
     * switch.
     */
    @BusEvent
    fun onDreamerChangeSubChannelBeforeEvent(busEventArgs: SubChannelChangeEvent?) {
        Logger.info(TAG, "DreamerChangeSubChannelBeforeEvent$this")
        destroyWatchLiveManagerIfNeed()
        reCreateWatchLiveManagerIfNeed()
    }

    /**
     * Only rebuilds, so if a manager is still alive from before, nothing happens.
     */
    @BusEvent
    fun onDreamerJoinChannelSuccessEvent(event: JoinChannelEvent?) {
        // 重新创建WatchLiveManager
        Logger.info(TAG, "onDreamerJoinChannelSuccessEvent$this")
        reCreateWatchLiveManagerIfNeed()
    }

    /**
     * Registers for bus events plus play-status and layout-update callbacks; onEventUnBind removes
     * the same three.
     */
    override fun onEventBind() {
        if (mEventBinder == null) {
            mEventBinder = WatchLiveEventProxy()
        }
        mEventBinder!!.bindEvent(this)
        VideoPlayStatusHelper.addPlayStatusListener(this)
        VideoPlayerLayoutHelper.addLayoutUpdateListener(this)
    }

    override fun onEventUnBind() {
        mEventBinder?.unBindEvent()
        VideoPlayStatusHelper.removePlayStatusListener(this)
        VideoPlayerLayoutHelper.removeLayoutUpdateListener(this)
    }

    /**
     * Final params from the manager are stored the same way as in onChangeConfigStep, overwriting
     * the entry for the current player type.
     */
    override fun onFinishStep(multiVideoViewParam: VideoParams?) {
        Logger.info(TAG, "onFinishStep")
        // 临时保存参数
        storeMultiVideoParams(multiVideoViewParam)
    }

    /**
     * A first visible frame means playback is back, so the pause flag is cleared.
     */
    fun onFirstFrameSee() {
        Logger.info(TAG, "onFirstFrameSee")
        isWatchVideoPause = false
    }

    @BusEvent(sync = true)
    fun onGameInfoUpdateEvent(event: VideoGameInfoUpdateEvent) {
        // A null roomType is passed as 0 before conversion, and the new type is stored before
        // onGameTypeChange reads it.
        Logger.info(TAG, "onGameInfoUpdateEvent: $event")
        // 通知更新布局类型
        curDisplayType = GameCenterConverter.convertJsonToDisplayType(event.roomType ?: 0, event.layoutConfig, true)
        // 刷新布局。
        onGameTypeChange()
    }

    /**
     * Re-verifies the player against the current display type whenever the layout helper reports a
     * change; nothing happens without a manager.
     */
    override fun onLayoutUpdate() {
        Logger.info(TAG, "onLayoutUpdate")
        mWatchLiveManager?.let {
            mMultiVideoPlayerVerifier.verify(it, curDisplayType)
        }
    }

    /**
     * Only tears down; the next join event rebuilds the manager.
     */
    @BusEvent
    fun onLeaveChannelEvent(event: LeaveChannelEvent?) {
        Logger.info(TAG, "onleaveChannelEvent$this")
        destroyWatchLiveManagerIfNeed()
    }

    fun onPause() {
        Logger.info(TAG, "onPause called")
    }

    /**
     * Video is hidden only when no stream is playing and the component is not paused. For example,
     * after onStop sets the flag, a status change with nothing playing still calls showVideo.
     */
    fun onPlayStatusChanged(playInfo: PlayInfo?, videoPlayStatus: VideoPlayStatus?) {
        Logger.info(TAG, "onPlayStatusChanged videoPlayStatus: $videoPlayStatus, isWatchVideoPause: $isWatchVideoPause")
        if (!VideoPlayStatusHelper.hasAnyVideoPlaying() && !isWatchVideoPause) {
            mWatchLiveManager?.hideVideo()
        } else {
            mWatchLiveManager?.showVideo()
        }
    }

    /**
     * For PC_SKILL_UGC_GAME_LIVE, resume happens only when disableVideoWhenBackground is 1 or 2. A
     * missing config gives null and returns early, while every other type resumes whenever a
     * manager exists.
     */
    fun onResume() {
        Logger.info(TAG, "onResume called")
        if (curDisplayType == RoomDisplayType.PC_SKILL_UGC_GAME_LIVE) {
            val voiceLiveConfig =
                DartsApi.getDartsNullable(ConfigService::class.java)?.voiceLiveConfig
            val disableVideoWhenBackground = voiceLiveConfig?.disableVideoWhenBackground
            Logger.info(TAG, "disableVideoWhenBackground: $disableVideoWhenBackground")
            // 仅当配置为后台不下流时才恢复
            if (disableVideoWhenBackground != 1
                && disableVideoWhenBackground != 2
            ) {
                return
            }
        }
        if (mWatchLiveManager == null) {
            return
        }
        mWatchLiveManager?.onResume()
    }

    override fun onStartStep() {
        Logger.info(TAG, "onStartStep")
    }

    /**
     * Mirrors onResume. For PC_SKILL_UGC_GAME_LIVE with a setting other than 1 or 2, it returns
     * before pausing, so the flag stays false and the stream keeps running in the background.
     */
    fun onStop() {
        Logger.info(TAG, "onStop called")

        if (curDisplayType == RoomDisplayType.PC_SKILL_UGC_GAME_LIVE) {
            val voiceLiveConfig =
                DartsApi.getDartsNullable(ConfigService::class.java)?.voiceLiveConfig
            val disableVideoWhenBackground = voiceLiveConfig?.disableVideoWhenBackground
            Logger.info(TAG, "disableVideoWhenBackground: $disableVideoWhenBackground")
            //后台不下流
            if (disableVideoWhenBackground == 1
                || disableVideoWhenBackground == 2
            ) {
                mWatchLiveManager?.onPause()
            } else {
                return
            }
        } else {
            mWatchLiveManager?.onPause()
        }
        // Only reached after onPause was issued, so the flag records that this component paused
        // the stream.
        isWatchVideoPause = true
    }

    /**
     * A background change re-runs the same verification as onLayoutUpdate.
     */
    @BusEvent
    fun onUpdateBg(event: UpdateBgEvent) {
        Logger.info(TAG, "onUpdateBg")
        mWatchLiveManager?.let {
            mMultiVideoPlayerVerifier.verify(it, curDisplayType)
        }
    }

    /**
     * 直接采用动画效果移动y轴。
     */
    @BusEvent
    fun onVideoMoveEvent(busEventArgs: VideoMoveEvent) {
        // moveValue is the target translationY, not an offset. Given a single value,
        // ObjectAnimator animates from the current translation to it over 600 ms.
        Logger.info(TAG, "onVideoMoveEvent called=${busEventArgs.moveValue}")

        val moveAnim = ObjectAnimator.ofFloat(mViewRoot, "translationY", busEventArgs.moveValue)
        moveAnim.duration = 600
        moveAnim.start()
    }

    /**
     * 销毁WatchLiveManager，以便重新创建。
     */
    private fun destroyWatchLiveManagerIfNeed() {
        // Returns when there is no manager, so a second call in a row does nothing.
        if (mWatchLiveManager == null) {
            return
        }
        Logger.info(TAG, "destroyWatchLiveManagerIfNeed called")
        mWatchLiveManager?.onDestroy()
        this.isWatchVideoPause = false

        // DataReceiver销毁与MultiVideoParams重置
        mIDataReceiver.onRelease()
        mMultiVideoPlayerVerifier.reset()

        // Removing the view and clearing the reference lets reCreateWatchLiveManagerIfNeed build a
        // fresh player view.
        mViewRoot.removeAllViews()
        mWatchLiveManager = null
    }

    /**
     * 初始化当前视频类型对应的IDataReceiver。
     */
    private fun initIDataReceiver() {
        // 读取Bundle中传递的布局配置。
        val config = mBundle?.getString("extra_room_layout_config", "")?.let { configJson ->
            if (StringUtils2.isEmpty(configJson)) null else JsonParser.parseJsonObject(configJson, LayoutConfig::class.java) as LayoutConfig?
        }
        // A missing or empty config string yields a null config and therefore NONE.
        val type = (config?.toRoomDisplayType() ?: RoomDisplayType.NONE)
        // 服务的类型。
        curDisplayType = GameCenterConverter.convertToDisplayType(GameCenterDispatcher.getReceiverCache().roomType, GameCenterDispatcher.getReceiverCache().layoutConfig, true)
        Logger.info(TAG, "curTagGroupType: $curDisplayType, bundleTagGroupType: $type, mBundle: $mBundle")

        // The cached room type wins unless it is NONE. For example, cache NONE and Bundle config
        // mapping to X gives the receiver type X.
        if (curDisplayType == RoomDisplayType.NONE) {
            // Bundle中传递过来的类型
            mIDataReceiver.setPlayerType(type)
        } else {
            // 如果服务的类型有效，则取它
            mIDataReceiver.setPlayerType(curDisplayType)
        }
        // Registers this component to receive converted seat info.
        mIDataReceiver.setConverterCallback(this)
    }

    /**
     * 初始化WatchLiveManager管理类。
     */
    private fun initWatchLiveManager() {
        // Guard keeps at most one manager and player view in the root.
        if (mWatchLiveManager == null) {
            Logger.info(TAG, "initWatchLiveManager")
            mViewRoot.removeAllViews()
            val multiVideoView = CornerAudienceMultiVideoView(mContext)
            // The player view starts at 1x1 pixel and invisible; its size and visibility are set
            // later through WatchLiveManager.
            multiVideoView.layoutParams = FrameLayout.LayoutParams(1, 1)
            mViewRoot.addView(multiVideoView)
            multiVideoView.visibility = View.INVISIBLE
            // Passing this as the listener routes onStartStep, onChangeConfigStep and onFinishStep
            // back here.
            mWatchLiveManager = WatchLiveManager(multiVideoView, this)
        }
    }

    /**
     * 初始化WatchLiveManager的视频背景和播放器位置。
     */
    private fun initWatchLiveManagerConfig(layoutType: RoomDisplayType) {
        // Uses the verifier's param for the layout type; when none is found, init is skipped and
        // the manager keeps its prior state.
        Logger.info(TAG, "initWatchLiveManagerConfig: $layoutType")
        // 通过layoutType找到对应的video param的参数对象
        val videoParam = mMultiVideoPlayerVerifier.findParam(layoutType)
        if (videoParam != null) {
            val bgBitmap = videoParam.playerBgBitmap
            val playerPosition = videoParam.playerPosition
            val videoPositions = videoParam.videoPosition
            // 初始化播放器背景与位置
            mWatchLiveManager?.init(bgBitmap, playerPosition, videoPositions)
        }
    }

    /**
     * 游戏类型变化通知
     * 销毁[mIDataReceiver]、重新创建[mIDataReceiver]
     */
    private fun onGameTypeChange() {
        // Fast path: a receiver exists and canHandle returns true or null, so only the type is
        // updated. With no receiver, or canHandle returning false, the receiver is released and
        // recreated around the new type.
        Logger.info(TAG, "onGameTypeChange curTagGroupType: $curDisplayType, dataReceiverType: ${mIDataReceiver.getPlayerType()}")
        // 判断当前数据接收器能否处理CurTagGroupType。如果可以，只更新类型，不做释放。
        if (mIDataReceiver.getReceiver() != null && mIDataReceiver.getReceiver()?.canHandle(curDisplayType, null) != false) {
            mIDataReceiver.setPlayerType(curDisplayType)
        } else {

            // DataReceiver销毁与MultiVideoParams重置
            mMultiVideoPlayerVerifier.reset()
            mIDataReceiver.onRelease()

            // 重置参数信息
            mIDataReceiver.setPlayerType(curDisplayType)
            // 重置初始参数配置
            mWatchLiveManager?.let { watchLiveManager ->
                // 播放器未完成初始化配置时，执行一次背景和位置的更新
                if (!watchLiveManager.isInitialized) {
                    // A manager that has not finished initial config gets background and positions
                    // from the verifier's param instead.
                    initWatchLiveManagerConfig(curDisplayType)
                } else {
                    // 当前控制器已经做好初始化配置
                    watchLiveManager.stopAllVideo()
                    // An initialized manager stops and hides its streams before re-verification,
                    // so the old layout's video is not left on screen.
                    watchLiveManager.hideVideo()
                    mMultiVideoPlayerVerifier.verify(watchLiveManager, curDisplayType)
                }
            }
            // DataReceiver再次初始化
            mIDataReceiver.createReceiver(null)
            // 再判断是否在暂停状态
            if (isWatchVideoPause.not()) {
                // Resume is skipped while paused, so a type change in the background does not
                // restart streams.
                mWatchLiveManager?.onResume()
            }
        }

        // These four types depend on the DreamerMultiVideo plugin, so the receiver and verifier
        // are rebuilt once it is active.
        if (curDisplayType == RoomDisplayType.LOVE_VIDEO_DATING_NEW
            || curDisplayType == RoomDisplayType.LOVE_VIDEO_PK_NEW
            || curDisplayType == RoomDisplayType.LOVE_VIDEO_FIGHT_NEW
            || curDisplayType == RoomDisplayType.LOVE_VIDEO_THREE_PEOPLE
        ) {
            // DreamerMultiVideo插件未激活时，待其激活后重置DataReceiver与PlayerVerifier
            val plugin = DreamerPlugin.DreamerMultiVideo
            val toastUtil = ServiceLocator.getService(ToastUtil::class.java)
            // A missing service counts as true and no wait is scheduled; only an explicit false
            // defers the rebuild until activation.
            val reallyNeedingWait = toastUtil?.checkPluginIsActive(plugin.id) ?: true
            if (reallyNeedingWait.not()) {
                // Repeats the rebuild after activation. Unlike the main path, it verifies even
                // when the manager has just been configured, and it never stops or hides video
                // first.
                PluginLoader.runAfterPluginActive(null, {
                    Logger.info(TAG, "DreamerMultiVideo Plugin is activated, reset DataReceiver、PlayerVerifier")
                    mIDataReceiver.onRelease()
                    mIDataReceiver.setPlayerType(curDisplayType)
                    // 重置初始参数配置
                    mWatchLiveManager?.let { watchLiveManager ->
                        // 播放器未完成初始化配置时，执行一次背景和位置的更新
                        if (!watchLiveManager.isInitialized) {
                            initWatchLiveManagerConfig(curDisplayType)
                        }
                        mMultiVideoPlayerVerifier.verify(watchLiveManager, curDisplayType)
                    }
                    mIDataReceiver.createReceiver(null)
                    // 再判断是否在暂停状态
                    if (isWatchVideoPause.not()) {
                        // 准备工作做完后
                        mWatchLiveManager?.onResume()
                    }
                }, plugin)
            }
        }
    }

    /**
     * 通知更新播放器座位信息。
     */
    private fun onNotifyUpdateSeatInfo(positionInfos: Array<SeatInfo>) {
        // Forwards the receiver's seat positions to the manager as the streams to subscribe.
        Logger.info(TAG, "onNotifyUpdateSeatInfo")
        Logger.info(TAG, "#视频态#更新视频订阅流")

        // 1.更新视频订阅流
        mWatchLiveManager?.updateSeatInfo2(positionInfos)
    }

    /**
     * 重新创建WatchLiveManager。
     */
    private fun reCreateWatchLiveManagerIfNeed() {
        // Rebuilds in the same order as onCreate, re-reading the type from the cache and Bundle.
        // It passes a null Bundle to createReceiver, whereas initView passes mBundle.
        if (mWatchLiveManager == null) {
            Logger.info(TAG, "reCreateWatchLiveManagerIfNeed called")
            initIDataReceiver()
            initWatchLiveManager()
            initWatchLiveManagerConfig(mIDataReceiver.getPlayerType())
            mIDataReceiver.createReceiver(null)
        }
    }

    /**
     * 存储传递的参数至Facade类中。
     * 配置改变、配置完成通知两个动态下，都将新的参数存储在Facade内。
     */
    private fun storeMultiVideoParams(multiVideoViewParam: VideoParams?) {
        Logger.info(TAG, "storeMultiVideoParams")
        // The store is created lazily on the first params from the manager.
        if (mMultiVideoParamsStoreFacade == null) {
            mMultiVideoParamsStoreFacade = MultiVideoParamsStoreFacade()
        }
        // Keyed by the player type at call time, so params stored before a type change stay under
        // the old type.
        mMultiVideoParamsStoreFacade?.store(mIDataReceiver.getPlayerType(), multiVideoViewParam)
    }

    /**
     * 初始化视频播放器的方法;
     * 1.初始化播放器View;
     * 2.初始化背景图和播放占位位置;
     * 3.创建对应类型的DataReceiver。
     */
    fun initView() {
        // Runs after initIDataReceiver in onCreate, since getPlayerType below must already be set.
        Logger.info(TAG, "initView")
        // 初始化WatchLiveManager类变量。
        initWatchLiveManager()

        // 初始化WatchLiveManager参数（初始背景和播放器位置数据）。
        initWatchLiveManagerConfig(mIDataReceiver.getPlayerType())

        // 准备工作做完后。创建对应类型的DataReceiver
        mIDataReceiver.createReceiver(mBundle)
        // Goes through onResume, so the PC_SKILL_UGC_GAME_LIVE config gate also applies to the
        // first start.
        onResume()
    }
}
