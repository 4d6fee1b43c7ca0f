/*
 * Chooses whether the room's watch stream plays the mixed picture or the unmixed one, and keeps
 * the live client role in step with that choice: audience role for mixed, anchor role for unmixed.
 * Bus events, LiveKit join events, download callbacks and game-center room info all lead into
 * switchVideoStream. switchVideoStream runs canMixPlay on the main looper, posts a
 * WatchStrategyType when the answer changes, and applies the role through streamNeedRole. A
 * YLKLive role handler puts the role back whenever it drifts from mixPlay. onInit, onRelease and
 * the channel state decide when innerInit registers listeners and when innerRelease removes them,
 * while each channel leave resets the cached state through innerLeaveChannel.
 */
package com.yy.mobile.plugin.fennero.core

import app.channel.model.RealLiveKitJoinEvent
import livekit.RealLiveKitLeaveEvent

import app.channel.admin.VideoGameInfoUpdateEvent
import app.event.template.DownloadFinishedListener
import app.event.template.ThunderSoDownloadCenter
import app.extinfo.ChannelJoinResult
import app.extinfo.ChannelTypeChangeArgs
import app.livekit.state.ChannelStateChangeEvent
import vapublish.VAPublishEvent
import app.room.event.RoomDetailInfoBroadcastEventArgs
import app.room.event.RoomDetailInfoEventArgs
import app.ixridor.GalraTraApi
import app.seat.RoomSeatManager

import firstframe.FirstFrameEvent

import app.channel.join.ChannelJoiner

import liveapi.ApiHolder

import pullpeople.PullPeopleEventArgs

import channel.DestroyEvent
import channel.LeaveChannelEvent

import ServiceLocator2.ServiceLocator

import config.FeatureSwitch

import ConfigModule.ConfigService

import android.os.Looper

import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.api.template.DreamerTemplate
import com.duowan.mobile.basemedia.watchlive.template.watch.IPlayerVideoCore
import com.duowan.mobile.basemedia.watchlive.template.watch.strategy.WatchStrategyType
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.GameInfoListener
import com.duowan.mobile.dispatcher.model.GameType
import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.duowan.mobile.dispatcher.model.RoomInfoUpdateCast
import com.duowan.mobile.dispatcher.model.RoomType
import com.tencent.mmkv.MMKV
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.util.AppContextHolder
import com.yy.dreamer.plugin.liveanchorapi.LiveAnchorApi
import com.yy.dreamer.plugin.liveanchorapi.MicApi
import com.yy.mobile.EventBus
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.dreamer.baseapi.common.ThunderInitStatusManager
import com.yy.mobile.plugin.fennero.DreamerRoomApi
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs
import com.yy.mobile.plugin.fennero.core.config.RoomIdentityProvider
import com.yy.mobile.plugin.fennero.core.love.LoveGameTypeChangeEvent
import com.yy.mobile.plugin.fennero.ui.components.extra.ExtraRoomInfo
import com.yy.mobile.sdkwrapper.flowmanagement.base.channel.FlowChannelState
import com.yy.mobile.sdkwrapper.flowmanagement.internal.common.EventRegistry
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.util.RoomComponentManager
import com.garvato.core.channel.ChannelState

import io.reactivex.disposables.CompositeDisposable

import tv.athena.live.streambase.YLKLive
import tv.athena.live.streambase.model.ClientRole

/**
 * One instance is the IPlayerVideoCore, the download listener, the room component listener and the
 * game info listener, so every one of these callback paths reads and writes the same fields.
 */
@DartsRegister(dependent = IPlayerVideoCore::class)
class VideoCoreImpl: IPlayerVideoCore, com.duowan.mobile.basemedia.watchlive.template.watch.PlaybackController, EventCompat, DownloadFinishedListener, RoomComponentManager.Listener, GameInfoListener {


    companion object {
        const val TAG = "VideoCoreImpl"
    }

    override fun getType(): String {
        return this.javaClass.simpleName
    }


    /**
     * switchVideoStream compares this directly with the Boolean from canMixPlay. A null never
     * equals it, so the first evaluation after a reset always counts as a change and posts a
     * WatchStrategyType.
     */
    private var mixPlay: Boolean? = null // 是否为混画，null 表示没有开始播流，true 表示混画，false 表示原画
    /**
     * Once true, canMixPlay skips every mix case except the fallback for an unloaded Thunder so.
     * It is cleared on leave and on release.
     */
    private var havePublished = false // 已收到 VA 推流事件
    /**
     * Read through isFirstFrame(), possibly from other threads. Set in onFirstFrameSee and cleared
     * in innerLeaveChannel.
     */
    @Volatile
    private var isFirstFrame = false
    /**
     * Null means no caller has set it since the last reset. The UGC mix case in canMixPlay needs
     * it to be null, and onFirstFrameSee mutes the unmixed stream again when it is false.
     */
    private var playerAudioEnable: Boolean? = null
    /**
     * Only recorded while mixPlay is non-null, so a call made before the first switch is dropped.
     */
    private var playerVideoEnable: Boolean? = null
    /**
     * Filled by the LoveGameTypeChangeEvent subscription in innerInit. While it is null,
     * curLoveGameType() reads the type from the room identity instead.
     */
    private var curLoveGameType: Int? = null
    /**
     * The four gameCenter fields hold the last room info from onReceiveGameInfo. They are compared
     * field by field to decide whether to switch again, and isUGCLive reads the room type and the
     * game type.
     */
    private var gameCenterRoomType: Int? = null
    private var gameCenterGameType: Int? = null
    private var gameCenterVideoMode: Int? = null
    private var gameCenterLayoutConfig: String? = null

    // 未收到交友玩法变更时，取当前房间身份里的玩法类型
    private fun curLoveGameType(): Int? {
        if (curLoveGameType != null) return curLoveGameType
        // If the provider or any step of the chain is null, the result is null, and the
        // game-type-24 check in canMixPlay fails.
        val roomIdentityProvider = ServiceLocator.get(RoomIdentityProvider::class.java)
        val channelEntranceConfig = roomIdentityProvider?.getCurInRoomIdentity()?.roomGameIdentity
        return channelEntranceConfig?.gameType?.gameType
    }

    /**
     * Holds the hash passed to onCreate, so that onDestroy only removes the RoomComponentManager
     * listener for the same host. A later onCreate overwrites it.
     */
    private var activityHashCode: Int? = null

    /**
     * Keeps onEventBind from running twice, since both innerInit and the RealLiveKitJoinEvent
     * subscription can bind. onEventUnBind sets it back to false.
     */
    private var isEventBound = false

    /**
     * Holds the two EventBus subscriptions made in innerInit. innerRelease calls clear, which
     * disposes them but keeps the container usable, so a later innerInit can add new ones.
     */
    private val disposables = CompositeDisposable()

    /**
     * Created on the first bind and reused by every later bind and unbind.
     */
    private var eventBinder: EventBinder? = null

    /**
     * Added in innerInit and removed in innerRelease. Whenever the client role changes, this
     * handler forces it back to the role that matches mixPlay.
     */
    private val liveChangeEventHandler = object : YLKLive.RoleHandler {
        override fun roleChanged(clientRole: ClientRole, b: Boolean) {
            val templateId = DartsApi.getDartsNullable(ChannelJoiner::class.java)?.templateId
            Logger.info(TAG, "roleChanged $clientRole, nowIsMixStream: $mixPlay, templateId: $templateId")
            if (!isValidTemplate()) {
                Logger.info(TAG, "拦截 roleChanged")
                return
            }
            // When mixPlay is null neither branch runs, so the role is left alone before the first
            // switch. Example: mixPlay is true and the role becomes Anchor, so setAudienceRole is
            // called.
            if (mixPlay == true && clientRole !== ClientRole.Audience) {
                Logger.info(TAG, "Mix stream need AudienceRole")
                EventRegistry.getRoleManager().setAudienceRole()
            } else if (mixPlay == false && clientRole !== ClientRole.Anchor) {
                Logger.info(TAG, "Real stream need AnchorRole")
                EventRegistry.getRoleManager().setAnchorRole()
            }
        }

        override fun syncRole(clientRole: ClientRole) {
            Logger.debug(TAG, "syncRole $clientRole")
        }
    }

    /**
     * True until onInit and again after onRelease. innerLeaveChannel reads it to decide whether to
     * release everything after resetting.
     */
    private var isOnRelease = true
    /**
     * True at first and after each innerRelease, so the next onInit registers listeners again even
     * while the channel is In_Channel.
     */
    private var isInnerRelease = true

    /**
     * 注册直播、下载与游戏信息监听，并按频道状态绑定事件
     */
    private fun innerInit(){
        Logger.info(TAG, "innerInit")
        val mLive = ApiHolder.liveKitChannelComponentApi.getYLKLive()
        // The role handler is added only when getYLKLive returns a YLKLive instance, and
        // innerRelease removes it under the same check.
        if (mLive is YLKLive) (mLive).addRoleHandler(liveChangeEventHandler)
        ThunderSoDownloadCenter.addListener(this)
        // This subscription only stores the new type. The stream is evaluated again in the bound
        // onLoveGameTypeChangeEvent handler.
        disposables.add(EventBus.getInstance().observeEvent(LoveGameTypeChangeEvent::class.java).subscribe { loveGameTypeChangeEvent ->
            Logger.info(TAG, "LoveGameTypeChangeEvent: ${loveGameTypeChangeEvent.newGameType}")
            curLoveGameType = loveGameTypeChangeEvent.newGameType
        })
        // On each LiveKit join, bus events are bound if they are not bound yet, and then the
        // stream is chosen again.
        disposables.add(EventBus.getInstance().observeEvent(RealLiveKitJoinEvent::class.java).subscribe {
            Logger.info(TAG, "RealLiveKitJoinEvent")
            if (!isEventBound) onEventBind()
            switchVideoStream()
        })
        GameCenterDispatcher.addReceiver(this)
        // The YY, TIEBA and HAOKAN mask types bind and switch at once, whatever the channel state.
        // Any other mask binds only when already In_Channel and leaves the switch to a later join
        // or bus event.
        if (PlatformUtil.getMaskType() == com.yy.mobile.dreamer.baseapi.common.MaskType.YY || PlatformUtil.getMaskType() == com.yy.mobile.dreamer.baseapi.common.MaskType.TIEBA || PlatformUtil.getMaskType() == com.yy.mobile.dreamer.baseapi.common.MaskType.HAOKAN) {
            if (!isEventBound) onEventBind()
            switchVideoStream()
        } else {
            val channelState = ChannelApi.Factory.get().getChannelState()
            Logger.info(TAG, "innerInit channelState: $channelState")
            if (channelState == ChannelState.In_Channel && !isEventBound) onEventBind()
        }
    }

    /**
     * Called on a failed subchannel change, on a channel leave, on the LEAVING state and on a
     * LiveKit leave. mixPlay is set to false, not null, so streamNeedRole below applies the anchor
     * role, which matches the posted WatchStrategyType(0). If onRelease has already run, mixPlay
     * then becomes null and everything is released.
     */
    private fun innerLeaveChannel() {
        Logger.info(TAG, "innerLeaveChannel isOnRelease: $isOnRelease")
        mixPlay = false
        isFirstFrame = false
        havePublished = false
        curLoveGameType = null
        gameCenterRoomType = null
        gameCenterGameType = null
        gameCenterVideoMode = null
        gameCenterLayoutConfig = null
        playerAudioEnable = null
        playerVideoEnable = null
        // After this unbind, no bus handler runs until innerInit or a RealLiveKitJoinEvent binds
        // again.
        onEventUnBind()
        EventBus.getInstance().post(WatchStrategyType(0))
        streamNeedRole()
        if (isOnRelease) {
            mixPlay = null
            innerRelease()
        }
    }

    /**
     * Undoes innerInit: it unbinds events, clears the subscriptions, and removes the role handler
     * and the download and game-center listeners. It sets isInnerRelease so the next onInit runs
     * innerInit. It does not touch mixPlay or isFirstFrame; both callers set mixPlay to null
     * themselves.
     */
    private fun innerRelease() {
        Logger.info(TAG, "innerRelease")
        isInnerRelease = true
        havePublished = false
        curLoveGameType = null
        gameCenterRoomType = null
        gameCenterGameType = null
        gameCenterVideoMode = null
        gameCenterLayoutConfig = null
        playerAudioEnable = null
        playerVideoEnable = null
        onEventUnBind()
        disposables.clear()
        val mLive = ApiHolder.liveKitChannelComponentApi.getYLKLive()
        if (mLive is YLKLive) (mLive).removeRoleHandler(liveChangeEventHandler)
        ThunderSoDownloadCenter.removeListener(this)
        GameCenterDispatcher.removeReceiver(this)
    }

    /**
     * 是否为 UGC 赛事直播（语聊房 + UGC 赛事玩法），联运不支持
     */
    private val isUGCLive: Boolean
        get() {
            // Always false for HAOKAN and TIEBA. Otherwise the room type must equal the ordinal of
            // ROOM_VOICE and the game type must equal the value of VOICE_UgcGameLive. If either
            // field is null, the result is false.
            if (PlatformUtil.getMaskType() == com.yy.mobile.dreamer.baseapi.common.MaskType.HAOKAN || PlatformUtil.getMaskType() == com.yy.mobile.dreamer.baseapi.common.MaskType.TIEBA) {
                Logger.info(TAG, "联运不支持赛事直播玩法")
                return false
            }
            return gameCenterRoomType != null && gameCenterRoomType == RoomType.ROOM_VOICE.ordinal
                    && gameCenterGameType != null && gameCenterGameType == GameType.VOICE_UgcGameLive.value
        }

    /**
     * YY accepts only the friend template. HAOKAN and TIEBA accept only the basic and skill-room
     * templates. Every other mask accepts any template. A null templateId fails both restricted
     * checks. Every role change in this class is gated by this check.
     */
    private fun isValidTemplate(): Boolean {
        val templateId = DartsApi.getDartsNullable(ChannelJoiner::class.java)?.templateId
        return if (PlatformUtil.getMaskType() == com.yy.mobile.dreamer.baseapi.common.MaskType.YY && DreamerTemplate.TEMPLATE_FRIEND.tpl != templateId) {
            Logger.info(TAG, "手 Y 只支持交友模板")
            false
        }
        else if ((PlatformUtil.getMaskType() == com.yy.mobile.dreamer.baseapi.common.MaskType.HAOKAN || PlatformUtil.getMaskType() == com.yy.mobile.dreamer.baseapi.common.MaskType.TIEBA) && DreamerTemplate.TEMPLATE_BASIC.tpl != templateId && DreamerTemplate.TEMPLATE_SKILL_ROOM.tpl != templateId) {
            Logger.info(TAG, "联运只支持基础模板、语聊模板")
            false
        }
        else true
    }

    /**
     * The pending role runnables are cancelled first, so a queued runnable cannot apply a role
     * that no longer fits. The role is then set at once from mixPlay. With needPost, the matching
     * runnable is also handed to YYTaskExecutor and checks mixPlay again when it runs. If mixPlay
     * is null or the template is rejected, only the cancels take effect.
     */
    private fun streamNeedRole(needPost: Boolean = false) {
        YYTaskExecutor.cancel(audienceRoleRunnable)
        YYTaskExecutor.cancel(anchorRoleRunnable)
        if (!isValidTemplate()) {
            Logger.info(TAG, "拦截 streamNeedRole")
            return
        }

        val runnable: Runnable
        if (mixPlay == true) {
            EventRegistry.getRoleManager().setAudienceRole()
            if (!needPost) return
            runnable = audienceRoleRunnable
        }
        else if (mixPlay == false) {
            EventRegistry.getRoleManager().setAnchorRole()
            if (!needPost) return
            runnable = anchorRoleRunnable
        }
        else return
        YYTaskExecutor.execute(runnable)
    }

    /**
     * The bus handlers below receive events only while isEventBound is true. Each one either
     * resets through innerLeaveChannel or runs switchVideoStream again.
     */
    @BusEvent(sync = true)
    fun onChangeSubChannelFailedEvent(result: ChannelJoinResult) {
        Logger.info(TAG, "onChangeSubChannelFailedEvent")
        innerLeaveChannel()
    }

    @BusEvent(sync = true)
    fun onCurrentChannelTypeChange(channelTypeChangeArgs: ChannelTypeChangeArgs) {
        Logger.info(TAG, "onCurrentChannelTypeChange")
        switchVideoStream()
    }

    @BusEvent(busName = "FlowRxBus", busType = 1, sync = true)
    fun onFirstFrameSee(event: FirstFrameEvent) {
        Logger.info(TAG, "onFirstFrameSee")
        // While the stream is not mixed (mixPlay false or null), a mute requested earlier is
        // applied again once the first frame arrives.
        isFirstFrame = true
        if (mixPlay != true) {
            if (playerAudioEnable == false) ApiHolder.audioApi.enableAudio(false)
        }
    }

    @BusEvent(sync = true)
    fun onJoinSubChannelBeginEvent(beginEvent: DestroyEvent) {
        Logger.info(TAG, "onJoinSubChannelBeginEvent")
    }

    @BusEvent(sync = true)
    fun onLeaveChannel(event: LeaveChannelEvent) {
        Logger.info(TAG, "onLeaveChannel")
        innerLeaveChannel()
    }

    /**
     * This handler is not marked sync. Of all the states, only LEAVING resets anything.
     */
    @BusEvent
    fun onLiveKitChannelStateChangeEvent(liveKitChannelStateChangeEvent: ChannelStateChangeEvent) {
        Logger.info(TAG, "onLiveKitChannelStateChangeEvent: $liveKitChannelStateChangeEvent")
        // component1() is the first property of the event, and it is compared to LEAVING by
        // identity.
        if (liveKitChannelStateChangeEvent.component1() === FlowChannelState.LEAVING) {
            innerLeaveChannel()
        }
    }

    @BusEvent(sync = true)
    fun onLoveGameTypeChangeEvent(loveGameTypeChangeEvent: LoveGameTypeChangeEvent) {
        Logger.info(TAG, "onLoveGameTypeChangeEvent")
        switchVideoStream()
    }

    @BusEvent(sync = true)
    fun onPullPeopleEventArgs(pullPeopleEventArgs: PullPeopleEventArgs) {
        Logger.info(TAG, "onPullPeopleEventArgs")
        switchVideoStream()
    }

    @BusEvent(sync = true)
    fun onRealLiveKitLeaveEvent(liveKitChannelStateEvent: RealLiveKitLeaveEvent) {
        Logger.info(TAG, "onRealLiveKitLeaveEvent")
        innerLeaveChannel()
    }

    @BusEvent(sync = true)
    fun onRoomDetailInfoBroadCastEventArgs(roomDetailInfoBroadcastEventArgs: RoomDetailInfoBroadcastEventArgs) {
        Logger.info(TAG, "onRoomDetailInfoBroadCastEventArgs")
        switchVideoStream()
    }

    @BusEvent(sync = true)
    fun onRoomDetailInfoEventArgs(roomDetailInfoEventArgs: RoomDetailInfoEventArgs) {
        Logger.info(TAG, "onRoomDetailInfoEventArgs")
        switchVideoStream()
    }

    @BusEvent(sync = true)
    fun onRoomTagGroupTypeChangeEventArgs(roomTagGroupTypeChangeEventArgs: RoomTagGroupTypeChangeEventArgs) {
        Logger.info(TAG, "onRoomTagGroupTypeChangeEventArgs")
        switchVideoStream()
    }

    @BusEvent(sync = true)
    fun onVAPublishEvent(vaPublishEvent: VAPublishEvent) {
        Logger.info(TAG, "onVAPublishEvent")
        // The flag is set before the switch, so canMixPlay already sees the publish and drops its
        // mix cases.
        havePublished = true
        switchVideoStream()
    }

    /**
     * When In_Channel, the room kind and game type come from the template manager. Otherwise they
     * come from the triple returned by DreamerRoomApi.getCurrentRoomTypes, with false, false and
     * -1 as defaults. Mixed play is picked only while nothing is published, pending or on mic, in
     * the order of the cases below. An unloaded Thunder so forces true in every case. Example:
     * nothing is published, the mic is closed, and it is a love room with game type 24, so the
     * result is true. Open the mic and the result is false, unless the so is not loaded.
     */
    override fun canMixPlay(): Boolean {
        Logger.info(TAG, "call canMixPlay")
        var isLoveRoom = false
        var isLantaRen = false
        var gameType: Int? = -1
        if (ChannelApi.Factory.get().getChannelState() == ChannelState.In_Channel) {
            Logger.info(TAG, "channelState = ChannelState.In_Channel")
            isLoveRoom = ServiceLocator.get(ITemplateManager::class.java).isLoveRoom()
            isLantaRen = ServiceLocator.get(ITemplateManager::class.java)?.isChatRoom() == true
            gameType = curLoveGameType()
        } else {
            Logger.info(TAG, "channelState = ChannelState.No_Channel or Entering_Channel")
            val types = DartsApi.getDartsNullable(DreamerRoomApi::class.java)?.getCurrentRoomTypes()
            isLoveRoom = types?.first ?: false
            isLantaRen = types?.second ?: false
            gameType = types?.third ?: -1
        }
        Logger.info(TAG, "isLoveRoom: $isLoveRoom, isLantaRen: $isLantaRen, gameType: $gameType")
        val dreamerRoomApi: DreamerRoomApi? = DartsApi.getDartsNullable(DreamerRoomApi::class.java)
        val topSid = ExtraRoomInfo.getTopSid()
        val subSid = ExtraRoomInfo.getSubSid()
        val isInWhiteList: Boolean = dreamerRoomApi?.hitMixWhiteList(topSid, subSid) ?: false
        val publisherCore: LiveAnchorApi? = ServiceLocator.get(LiveAnchorApi::class.java)
        // True when LiveAnchorApi reports publishing or pending. It is false when the API is
        // absent.
        val isCorePublish: Boolean = (publisherCore?.isVAPublishingWithG() == true)
                || (publisherCore?.isVAPendingWithG() == true)
        val isMicOpened = (ServiceLocator.get(MicApi::class.java))?.isMicOpened() ?: false
        // True only when voiceLiveConfig.anchor equals 1. When true, it rules out the UGC mix
        // case.
        val isAnchorSwitch = ServiceLocator.get(ConfigService::class.java)?.voiceLiveConfig?.anchor == 1
        var templateId = DartsApi.getDartsNullable(ChannelJoiner::class.java)?.templateId ?: ""
        // If the tieba insert-live switch is on, an empty templateId is replaced by GalraTraApi's
        // value. It stays empty when that API is absent.
        if (StringUtils.isEmpty(templateId) && FeatureSwitch.isTiebaInsertLiveOn()) {
            val templateIdInTiebaInsertLive = DartsApi.getDartsNullable(GalraTraApi::class.java)?.getTemplateIdInTiebaInsertLive() ?: ""
            Logger.info(TAG, "fix templateId in tieba insertLive templateId = $templateIdInTiebaInsertLive")
            templateId = templateIdInTiebaInsertLive
        }
        val isWeldaZoRoomInTiebaInsertLive = DartsApi.getDartsNullable(RoomSeatManager::class.java)?.isWeldaZoRoomInTiebaInsertLive() ?: false
        var canMixPlay = false
        Logger.info(TAG, "havePublished: $havePublished, isCorePublish: $isCorePublish" +
                ", playerAudioEnable: $playerAudioEnable" +
                ", playerVideoEnable: $playerVideoEnable" +
                ", gameCenterRoomType: $gameCenterRoomType" +
                ", gameCenterGameType: $gameCenterGameType" +
                ", gameCenterVideoMode: $gameCenterVideoMode" +
                ", gameCenterLayoutConfig: $gameCenterLayoutConfig" +
                ", isMicOpened: $isMicOpened, isAnchorSwitch: $isAnchorSwitch, publisherCore: $publisherCore" +
                ", templateId: $templateId" +
                ", isWeldaZoRoomInTiebaInsertLive: $isWeldaZoRoomInTiebaInsertLive")
        // Any publish, pending publish, open mic or VA publish event skips all of these mix cases.
        if (!isCorePublish && !isMicOpened && !havePublished) {
            if (FeatureSwitch.isTiebaInsertLiveOn() && DreamerTemplate.TEMPLATE_SKILL_ROOM.tpl == templateId && isWeldaZoRoomInTiebaInsertLive) {
                Logger.info(TAG, "#视频态#未开播，贴吧简易模式进语聊模板，播放混画")
                canMixPlay = true
            }
            else if (isLoveRoom && gameType == 24) {
                Logger.info(TAG, "#视频态#未开播，交友弹幕游戏房，播放混画")
                canMixPlay = true
            } else if (isInWhiteList) {
                Logger.info(TAG, "#视频态#未开播，命中白名单，播放混画")
                canMixPlay = true
            } else if (isUGCLive && !isAnchorSwitch && playerAudioEnable == null) {
                Logger.info(TAG, "#视频态#未开播，UGC 赛事直播，播放混画")
                canMixPlay = true
            } else if (AppContextHolder.getAppContext().isTestSwitchOn && MMKV.defaultMMKV().getBoolean("key_voice_mix_video_first", false)) {
                Logger.info(TAG, "#视频态#未开播，测试开关，优先播放混画")
                canMixPlay = true
            }
        }
        // Checked after all the cases above and regardless of publish state, so an unloaded so
        // always gives true.
        if (!ThunderInitStatusManager.getInstance().isSoLoaded()) {
            Logger.info(TAG, "#视频态#Thunder so 未成功加载，只能播放混画")
            canMixPlay = true
        } else {
            if (!canMixPlay) Logger.info(TAG, "#视频态#播放原画")
        }
        return canMixPlay
    }

    override fun isFirstFrame(): Boolean {
        return isFirstFrame
    }

    override fun isMixPlay(): Boolean? {
        return mixPlay
    }

    override fun isPlayerAudioEnable(): Boolean? {
        return playerAudioEnable
    }

    override fun isPlayerVideoEnable(): Boolean? {
        return playerVideoEnable
    }

    override fun onCreate(hashCode: Int) {
        activityHashCode = hashCode
        Logger.info(TAG, "onCreate activityHashCode: $activityHashCode")
        RoomComponentManager.getInstance().addListener(this)
    }

    /**
     * The call is ignored if onCreate never ran or if the hash belongs to another host.
     */
    override fun onDestroy(hashCode: Int) {
        Logger.info(TAG, "onDestroy activityHashCode: $activityHashCode, hashCode: $hashCode")
        if (activityHashCode == null) return
        if (hashCode != activityHashCode) return
        RoomComponentManager.getInstance().removeListener(this)
    }

    /**
     * Runs the decision again, and that decision includes the Thunder so load check.
     */
    override fun onDownLoadFinished() {
        Logger.info(TAG, "onDownLoadFinished")
        switchVideoStream()
    }

    override fun onEventBind() {
        if (eventBinder == null) eventBinder = TemplateEventProxy()
        eventBinder?.bindEvent(this)
        isEventBound = true
        Logger.info(TAG, "onEventBind")
    }

    /**
     * The binder is kept, so the next onEventBind reuses it.
     */
    override fun onEventUnBind() {
        if (eventBinder != null) eventBinder?.unBindEvent()
        isEventBound = false
        Logger.info(TAG, "onEventUnBind")
    }

    /**
     * innerInit is skipped only when the channel is In_Channel and the listeners are still
     * registered (isInnerRelease is false). Example: onRelease while In_Channel skips
     * innerRelease, so an onInit that follows, still in the channel, does not register the
     * listeners twice.
     */
    override fun onInit() {
        isOnRelease = false
        val channelState = ChannelApi.Factory.get().getChannelState()
        Logger.info(TAG, "onInit: $channelState, isInnerRelease: $isInnerRelease")
        if (channelState != ChannelState.In_Channel || isInnerRelease) innerInit()
        isInnerRelease = false
    }

    /**
     * All four fields are stored. The stream is switched only if at least one of them differed,
     * and VideoGameInfoUpdateEvent is posted every time. The call may arrive on a coroutine
     * thread, and switchVideoStream then moves itself to the main looper.
     */
    override suspend fun onReceiveGameInfo(cast: RoomInfoUpdateCast) {
        Logger.info(TAG, "onReceiveGameInfo cast")
        var switch = false
        if (cast.roomType != gameCenterRoomType || cast.gameType != gameCenterGameType
                || cast.roomInfo.videoMode != gameCenterVideoMode || cast.layoutConfig != gameCenterLayoutConfig) switch = true
        gameCenterRoomType = cast.roomType
        gameCenterGameType = cast.gameType
        gameCenterVideoMode = cast.roomInfo.videoMode
        gameCenterLayoutConfig = cast.layoutConfig
        if (switch) {
            Logger.info(TAG, "onReceiveGameInfo RoomInfoUpdateCast switchVideoStream")
            switchVideoStream()
        }
        EventBus.getInstance().post(VideoGameInfoUpdateEvent(gameCenterRoomType, gameCenterGameType, gameCenterVideoMode, gameCenterLayoutConfig))
    }

    /**
     * A null response sets all four fields to null. That counts as a change only if some field was
     * non-null before.
     */
    override suspend fun onReceiveGameInfo(response: RoomInfoResp?) {
        Logger.info(TAG, "onReceiveGameInfo response")
        var switch = false
        if (response?.roomType != gameCenterRoomType || response?.gameType != gameCenterGameType
                || response?.roomInfo?.videoMode != gameCenterVideoMode || response?.layoutConfig != gameCenterLayoutConfig) switch = true
        gameCenterRoomType = response?.roomType
        gameCenterGameType = response?.gameType
        gameCenterVideoMode = response?.roomInfo?.videoMode
        gameCenterLayoutConfig = response?.layoutConfig
        if (switch) {
            Logger.info(TAG, "onReceiveGameInfo RoomInfoResp switchVideoStream")
            switchVideoStream()
        }
        EventBus.getInstance().post(VideoGameInfoUpdateEvent(gameCenterRoomType, gameCenterGameType, gameCenterVideoMode, gameCenterLayoutConfig))
    }

    /**
     * While In_Channel the listeners stay in place. innerLeaveChannel later sees isOnRelease and
     * releases them.
     */
    override fun onRelease() {
        isOnRelease = true
        val channelState = ChannelApi.Factory.get().getChannelState()
        Logger.info(TAG, "onRelease: $channelState")
        mixPlay = null
        if (channelState != ChannelState.In_Channel) innerRelease()
    }

    /**
     * In mixed mode the value only takes effect through a new decision. Example: the stream is
     * mixed because of the UGC case, then setPlayerAudioEnable(false) makes playerAudioEnable
     * non-null. canMixPlay then returns false if no other case applies, so the stream turns
     * unmixed and the anchor role is set.
     */
    override fun setPlayerAudioEnable(enable: Boolean) {
        Logger.info(TAG, "setPlayerAudioEnable: $enable, nowIsMixStream: $mixPlay")
        if (mixPlay == true) {
            playerAudioEnable = enable
            Logger.info(TAG, "setPlayerAudioEnable switchVideoStream")
            switchVideoStream()
        } else {
            playerAudioEnable = enable
            ApiHolder.audioApi.enableAudio(enable)
        }
    }

    /**
     * Ignored, and not stored, while mixPlay is null.
     */
    override fun setPlayerVideoEnable(enable: Boolean) {
        Logger.info(TAG, "setPlayerVideoEnable: $enable, nowIsMixStream: $mixPlay")
        if (mixPlay != null) {
            playerVideoEnable = enable
            ApiHolder.videoApi.enableVideo(enable)
        }
    }

    override fun switchVideoStream() {
        // Stream and role state are only changed on the main looper. Calls from other threads are
        // re-entered through YYTaskExecutor.postToMainThread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Logger.info(TAG, "switchVideoStream, it is not main thread!!!")
            YYTaskExecutor.postToMainThread {
                Logger.info(TAG, "switchVideoStream, switch to main thread")
                switchVideoStream()
            }
            return
        }
        try {
            Logger.info(TAG, "call switchVideoStream")
            val nowNeedStream = canMixPlay()
            val role = EventRegistry.getRoleManager().getRole().toString()
            Logger.info(TAG, "role: $role, canMixPlay: $nowNeedStream, nowIsMixStream: $mixPlay")
            // When the decision is unchanged, the role is applied again without posting anything.
            if (nowNeedStream == mixPlay) {
                streamNeedRole()
                return
            }
            mixPlay = nowNeedStream
            Logger.info(TAG, "switch stream nowIsMixStream: $mixPlay")
            EventBus.getInstance().post(WatchStrategyType(if (mixPlay == true) 1 else 0))
            // needPost is true only here, so the delayed role runnable is queued only when the
            // stream actually changes.
            streamNeedRole(true)
        } catch (e: Exception) {
            // If the failure happens after the assignment, mixPlay already holds the new value
            // even though the role may not have been applied.
            Logger.error(TAG, "switchVideoStream error: $e")
        }
    }

    /**
     * Runs later through YYTaskExecutor, so it checks the template and mixPlay again and does
     * nothing if mixPlay is no longer true.
     */
    private val audienceRoleRunnable: Runnable = Runnable {
        if (!isValidTemplate()) {
            Logger.info(TAG, "拦截 audienceRoleRunnable")
            return@Runnable
        }
        Logger.info(TAG, "YYTaskExecutor nowIsMixStream: $mixPlay")
        if (mixPlay == true) {
            Logger.info(TAG, "setAudienceRole")
            EventRegistry.getRoleManager().setAudienceRole()
        }
    }

    /**
     * Same as audienceRoleRunnable, for the unmixed case: it acts only if mixPlay is still false
     * when it runs.
     */
    private val anchorRoleRunnable: Runnable = Runnable {
        if (!isValidTemplate()) {
            Logger.info(TAG, "拦截 anchorRoleRunnable")
            return@Runnable
        }
        Logger.info(TAG, "YYTaskExecutor nowIsMixStream: $mixPlay")
        if (mixPlay == false) {
            Logger.info(TAG, "setAnchorRole")
            EventRegistry.getRoleManager().setAnchorRole()
        }
    }
}
