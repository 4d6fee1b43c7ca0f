/*
 * Tracks the state of a two-team PK round for the current room by decoding server packets for one
 * service app id and exposing the decoded values through getters. At construction, init binds bus
 * events and registers a receiver with PbServiceAdapter. Incoming bytes flow into
 * handleDataReceive, which routes by uri into handleMidaTiaKeyInfo, the contributor-list handler,
 * or status and result updates. Key info refreshes the cached round, battles, guests and charms,
 * and restarts one-second countdowns whose subscriptions are kept in disposables. Channel join,
 * leave and quit events call onRelease to wipe that cache, while room changes send fresh info and
 * contributor queries.
 */
package com.yy.mobile.plugin.fennero.ui.components.pk

import com.google.protobuf.nano.MessageNano
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.util.AppContextHolder
import com.yy.dreamer.h5protocolservice.adapter.PbServiceAdapter
import com.yy.dreamer.h5protocolservice.impl.PbService
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomMidaTiaLoadedSampling
import com.yy.dreamer.utils.JsonParserUtils
import com.yy.mobile.nano.ProtoTypes
import com.yy.mobile.nano.MidaTiaMessages
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.config.RoomIdentityProvider
import com.yy.mobile.plugin.fennero.core.config.PbBizSystemInfo
import com.yy.mobile.plugin.fennero.core.config.RoomBizIdentity
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.pk.LegacyMidaTiaPkApi
import com.yy.mobile.plugin.fennero.core.pk.PkStateApi
import com.yy.mobile.plugin.fennero.core.room.FenneRoRoomCore
import com.yy.mobile.plugin.fennero.ui.components.pk.resourceconfig.UnionResourceConfig
import com.yy.mobile.plugin.fennero.ui.components.pk.resourceconfig.UnionResourceDownloader
import com.yy.mobile.plugin.fennero.ui.components.utils.SvcApp
import com.yy.mobile.plugin.fennero.ui.events.ChannelCheckPermissionQuitEventArgs
import com.yy.mobile.plugin.fennero.video.helper.PkVideoHelper
import com.yy.mobile.sdkwrapper.servicespi.SdkReceiveListener
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import ServiceLocator2.ServiceLocator
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import channel.JoinChannelEvent
import channel.JoinSameChannelEvent
import kotlin.properties.Delegates
import channel.LeaveChannelEvent
import quadelio.diff.RoomInfoChange
import java.util.concurrent.TimeUnit

/**
 * One object serves all four interfaces from the same fields: the packet handlers and onRelease
 * write them, and the override getters only read them.
 */
@Deprecated("旧协议实现，已下线，请查看TeamFightCoreImplV2")
@DartsRegister(dependent = LegacyMidaTiaPkApi::class, lazyLoad = false)
class MidaTiaCoreImpl : LegacyMidaTiaPkApi, PkStateApi, EventCompat, SdkReceiveListener {

    /**
     * Round id copied from the latest key info; it is null before any key info arrives and after
     * onRelease.
     */
    private var midaTiaRoundId: String? = null  // 回合Id
    private var keyInfo: MidaTiaMessages.MidaTiaKeyInfo? = null
    private var leftBattle: MidaTiaMessages.BattleInfo? = null
    private var rightBattle: MidaTiaMessages.BattleInfo? = null
    private var leftContributorTeamInfo: MidaTiaMessages.ContributorTeamInfo? = null
    private var rightContributorTeamInfo: MidaTiaMessages.ContributorTeamInfo? = null
    /**
     * Guest array from key info; getGuestTeam searches it by uid.
     */
    private var guestInfo: Array<MidaTiaMessages.GuestInfo>? = null // 嘉宾信息
    /**
     * Team of the anchor, taken from key info only while status is 1 or 2, otherwise 0.
     */
    private var anchorTeam = 0 // 主播队伍

    /**
     * True between a team-started status broadcast and setPkCountdown(false); while it is true
     * isPkPlaying reports false, so no playing countdown can start.
     */
    private var pkCountdown: Boolean = false
    /**
     * The current playing-phase countdown subscription, also held in disposables so onRelease can
     * dispose it.
     */
    private var pkPlayingCountdownDisposable: Disposable? = null
    private var pkPunishingCountdownDisposable: Disposable? = null
    /**
     * Close way from the latest status broadcast, read together with status by isAutoStopPk,
     * isUserClosePk and isUserOpenPk.
     */
    private var pkCloseWay = 0
    private var eventBinder: EventBinder? = null
    private val disposables: MutableList<Disposable> = ArrayList()

    /**
     * -1 means no result; 7016 broadcasts keep only values 0 to 2, and missing key info falls back
     * to -1.
     */
    private var winningResult = -1
    private var userCharms: Array<MidaTiaMessages.UserCharm> = arrayOf()

    /**
     * Starts true, so no countdown can run until a channel join event sets it false; leave and
     * quit events set it back to true.
     */
    private var isChannelMiniOrLeave = true

    /**
     * Every assignment is logged, but the video reset is posted only when the value actually
     * changes, e.g. 1 to 1 posts nothing while 1 to 2 posts ResetStatusTask.
     */
    private var status: Int by Delegates.observable(-1) { _, old, new ->
        Logger.net(TAG, "#voicePK# mStatus change to new:$new old:$old")
        if (old != new) {
            YYTaskExecutor.runMainTask(ResetStatusTask)
        }
    }

    /**
     * A single shared Runnable, so each status change posts the same object rather than a new
     * lambda.
     */
    private object ResetStatusTask : Runnable {
        override fun run() {
            PkVideoHelper.reset()
        }
    }

    /**
     * Runs at construction: onCreate binds bus events and registers the packet receiver, then the
     * union resource download starts; getCacheResourceConfig reads its result through
     * UnionResourceDownloader.getConfig.
     */
    init {
        onCreate()
        UnionResourceDownloader.download()
    }

    private fun appendNormalChatMessage(content: String) {
        val message = ChannelMessage()
        message.type = 102
        message.text = content
        CoreApiManager.getInstance().getApi(IChannelChatApi::class.java).addChannelMessage(message)
    }

    /**
     * Disposes the playing countdown only if it is still live and removes it from disposables; a
     * null or already disposed subscription is left as it is.
     */
    private fun cancelPkPlayingCountDownDisposable() {
        Logger.debug(
            "MidaTiaCoreImpl",
            "cancelPkPlayingCountDownDisposable"
        )
        pkPlayingCountdownDisposable?.takeIf { !it.isDisposed }?.let {
            it.dispose()
            disposables.remove(it)
        }
    }

    /**
     * Same steps as the playing variant, applied to the punishing countdown.
     */
    private fun cancelPkPunishingCountDownDisposable() {
        Logger.debug(
            "MidaTiaCoreImpl",
            "cancelPkPunishingCountDownDisposable"
        )
        pkPunishingCountdownDisposable?.takeIf { !it.isDisposed }?.let {
            it.dispose()
            disposables.remove(it)
        }
    }

    /**
     * Wraps PbBizSystemInfo.get() to fill the info block of each outgoing packet.
     */
    private fun getBasePlatForm(pbBizSystemInfo: PbBizSystemInfo): ProtoTypes.InfoBlock {
        return pbBizSystemInfo.get()
    }

    /**
     * Room identity comes from the RoomIdentityProvider core; both query paths read
     * pbBizSystemInfo from it.
     */
    private fun getRoomBizIdentity(): RoomBizIdentity {

        return ServiceLocator.getCore(RoomIdentityProvider::class.java).getIdentity()
    }

    /**
     * Stores both sides exactly as given, nulls included, so a packet missing one side clears that
     * side; onRelease passes two nulls to reset both.
     */
    private fun handleContributorRankListChange(
        leftTeamInfo: MidaTiaMessages.ContributorTeamInfo?,
        rightTeamInfo: MidaTiaMessages.ContributorTeamInfo?
    ) {
        leftContributorTeamInfo = leftTeamInfo
        rightContributorTeamInfo = rightTeamInfo
        Logger.net(TAG, "handleContributorRankListChange left:${leftTeamInfo?.contributors?.joinToString {
            it.name.toString()
        }} , right:${rightTeamInfo?.contributors?.joinToString {
            it.name.toString()
        }} , ")
    }

    //消息解析后的逻辑
    private fun handleDataReceive(appid: Int, data: ByteArray) {
        // Only the MidaTia app id is handled: its bytes are unpacked with PbService, parsed into a
        // Packet and routed by uri. 7024, 7026 and 7027 return after their own handling. 7013 and
        // 7015 update key info and fall through to the statistic upload. 7016 and 7017 update
        // state and return. Any other uri is dropped. Any exception during parsing or handling is
        // logged and swallowed, so nothing propagates to the receiver.
        try {
            if (appid == SvcApp.MidaTia.appid) {
                val packet = PbService().let {
                    MidaTiaMessages.Packet.parseFrom(it.unpack(data))
                }
                val uri = packet.uri
                Logger.net(
                    TAG,
                    "#voicePK# handleDataReceive appid=$appid uri=$uri context=${packet.context}"
                )
                if (uri == 7024) {//飘屏消息
                    ToastUtil.showToast(packet.tipResp.text)
                    return
                }
                if (uri == 7026) {//上榜用户贡献榜变更贡献信息消息块
                    val teamContributorMsgResp = packet.contributorRankResp
                    val leftTeamInfo = teamContributorMsgResp?.left
                    val rightTeamInfo = teamContributorMsgResp?.right
                    handleContributorRankListChange(leftTeamInfo, rightTeamInfo)
                    return
                }

                // Handled like 7026 but reads contributorRankResp2; the null-safe calls pass nulls
                // when the block is absent.
                if (uri == 7027) {//上榜用户贡献榜变更贡献信息消息块
                    val teamContributorMsgResp = packet.contributorRankResp2
                    val leftTeamInfo = teamContributorMsgResp?.left
                    val rightTeamInfo = teamContributorMsgResp?.right
                    handleContributorRankListChange(leftTeamInfo, rightTeamInfo)
                    return
                }

                // event is assigned only in the branches that fall through to uploadStatisticData;
                // every other branch returns first.
                val event: String
                when (uri) {
                    7013 -> { // kMidaTiaKeyInfoBroadcast
                        Logger.net(
                            TAG,
                            "#voicePK# onDateReceive kMidaTiaKeyInfoBroadcast"
                        )
                        val broadcast = packet.keyInfoBroadcast
                        handleMidaTiaKeyInfo(packet.serveTime, broadcast.keyInfo)
                        event = "event7"
                        //埋点：服务器 keyInfoBroadcast 通知
                    }

                    7015 -> { // 开启PK的回包
                        val startResp = packet.startResp
                        Logger.net(
                            TAG,
                            "#voicePK# onDateReceive ,respCode=" + startResp.header.respCode
                        )
                        // A non-zero respCode returns before any state change or statistic upload,
                        // so a failed start leaves the cached key info untouched.
                        if (startResp.header.respCode == 0) {
                            handleMidaTiaKeyInfo(packet.serveTime, startResp.keyInfo)
                        } else {
                            return
                        }
                        event = "event5"
                    }

                    7016 -> { // kMidaTiaWinningInfoBroadcast
                        val broadcast = packet.winningBroadcast
                        // Out-of-range values collapse to -1, e.g. result 5 gives -1 while 2 stays
                        // 2.
                        winningResult = if (broadcast.result in 0..2) broadcast.result else -1
                        val topUserInfo = broadcast.topUsers
                        Logger.net(
                            TAG,
                            "#voicePK# kMidaTiaWinningInfoBroadcast result:$winningResult topUserInfo:${topUserInfo.size}"
                        )
                        Logger.debug(
                            TAG,
                            topUserInfo.joinToString { "${it.uid}-${it.team}-${it.charm}" }
                        )
                        // Both countdowns stop once a result arrives; only a later
                        // handleMidaTiaKeyInfo starts new ones.
                        cancelPkPlayingCountDownDisposable()
                        cancelPkPunishingCountDownDisposable()
                        return
                    }

                    7017 -> { // kMidaTiaStatusUpdateBroadcast
                        // Status 1 with closeWay 1 raises the countdown flag before status is
                        // written, which keeps isPkPlaying false until setPkCountdown(false).
                        if (packet.statusBroadcast.status == 1 && packet.statusBroadcast.closeWay == 1) {
                            //队伍点击开启 PK
                            setPkCountdown(true)
                        }

                        pkCloseWay = packet.statusBroadcast.closeWay
                        // Writing status fires the observable, which posts a video reset when the
                        // value differs.
                        status = packet.statusBroadcast.status
                        Logger.net(
                            TAG,
                            "#voicePK# onDateReceive kMidaTiaStatusUpdateBroadcast status:$status ,closePKWay:$pkCloseWay"
                        )
                        // A status change stops the running countdowns; only handleMidaTiaKeyInfo
                        // starts new ones.
                        cancelPkPlayingCountDownDisposable()
                        cancelPkPunishingCountDownDisposable()
                        return
                    }

                    else -> return
                }
                // Reached only for 7013 (event7) and for a successful 7015 (event5).
                uploadStatisticData(event)
            }
        } catch (e: Exception) {
            Logger.e(TAG, "#voicePK# onDateReceive error", e)
        }
    }

    /**
     * Always cancels the previous playing countdown first. A new one starts only while playing,
     * outside the countdown phase, inside a joined channel and with time left. intervalRange(0, n,
     * 0, 1, SECONDS) emits 0 at once and then one value per second, n values in all, observed on
     * the main thread; with n = 200 the logged remaining time runs 200, 199 down to 1.
     */
    private fun handlePKPlayingCountDownEvent(playingRestTime: Long) {
        cancelPkPlayingCountDownDisposable()
        Logger.debug(
            TAG,
            "#voicePK# handlePKPlayingCountDownEvent playingRestTime:$playingRestTime, isChannelMiniOrLeave:$isChannelMiniOrLeave"
        )
        if (isPkPlaying() && playingRestTime > 0 && !isChannelMiniOrLeave) {
            pkPlayingCountdownDisposable =
                Flowable.intervalRange(
                    0,
                    playingRestTime,
                    0,
                    1,
                    TimeUnit.SECONDS
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { value: Long ->
                        val newPlayingRestTime = playingRestTime - value
                        Logger.debug(
                            TAG,
                            "#voicePK# handlePKPlayingCountDownEvent doOnNext newPlayingRestTime:$newPlayingRestTime"
                        )
                    }
                    .doOnComplete { // playingRestTime 秒过后被调用
                        Logger.debug(
                            TAG,
                            "#voicePK# handlePKPlayingCountDownEvent doOnComplete"
                        )
                    }
                    .subscribe().apply {
                        disposables.add(this)
                    }
        }
    }

    /**
     * Mirrors the playing countdown, but for status 2 and the punishing remaining time.
     */
    private fun handlePKPunishingCountDownEvent(restTime: Long) {
        cancelPkPunishingCountDownDisposable()
        if (isPKPunishing() && restTime > 0 && !isChannelMiniOrLeave) { //预留倒计时
            pkPunishingCountdownDisposable =
                Flowable.intervalRange(
                    0,
                    restTime,
                    0,
                    1,
                    TimeUnit.SECONDS
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { value: Long ->
                        val newRestTime = restTime - value
                        Logger.debug(
                            TAG,
                            "#voicePK# handlePKPunishingCountDownEvent doOnNext newRestTime:$newRestTime"
                        )
                    }
                    .doOnComplete { // restTime 秒过后被调用
                        Logger.debug(
                            TAG,
                            "#voicePK# handlePKPunishingCountDownEvent doOnComplete"
                        )
                    }
                    .subscribe().apply {
                        disposables.add(this)
                    }
        }
    }

    /**
     * Copies each key info field into the cache; null key info gives null fields, winningResult
     * -1, status 0 and empty charms.
     */
    private fun handleMidaTiaKeyInfo(
        currentServeTime: Long,
        midaTiaKeyInfo: MidaTiaMessages.MidaTiaKeyInfo?
    ) {
        Logger.debug(
            TAG,
            "handleMidaTiaKeyInfo currentServeTime =$currentServeTime"
        )
        Logger.debug(
            TAG,
            "handleMidaTiaKeyInfo midaTiaKeyInfo = ${JsonParserUtils.toJson(midaTiaKeyInfo)}"
        )

        keyInfo = midaTiaKeyInfo
        midaTiaRoundId = midaTiaKeyInfo?.roundId
        leftBattle = midaTiaKeyInfo?.leftBattle
        rightBattle = midaTiaKeyInfo?.rightBattle
        guestInfo = midaTiaKeyInfo?.guests
        winningResult = midaTiaKeyInfo?.winningResult ?: -1
        // This write fires the status observable; the reads further down in this method already
        // see the new value, which is why status is set before anchorTeam and before the
        // countdowns.
        status = midaTiaKeyInfo?.status ?: 0
        // The anchor team is kept only while status is 1 or 2 and key info exists; any other
        // status forces 0.
        anchorTeam = if ((status == 1 || status == 2) && keyInfo != null) keyInfo?.anchorTeam
            ?: 0 else 0
        userCharms = midaTiaKeyInfo?.userCharms ?: arrayOf()

        // Remaining times come from server time: with playingStartTime 1000, playingDuration 300
        // and serve time 1100, playingRestTime is 200; a punishing start of 1300 with duration 60
        // at serve time 1330 gives 30.
        val playingRestTime =
            (midaTiaKeyInfo?.playingStartTime ?: 0L) + (midaTiaKeyInfo?.playingDuration ?: 0L) - currentServeTime
        val punishingDuration = midaTiaKeyInfo?.punishingDuration ?: 0L
        val punishingStartTime = midaTiaKeyInfo?.punishingStartTime ?: 0L
        val punishingRestTime = punishingDuration - currentServeTime + punishingStartTime

        Logger.net(
            TAG,
            "#voicePK# MidaTiaKeyInfo[$midaTiaRoundId] mStatus:$status anchorTeam:$anchorTeam, playingRestTime:$playingRestTime ,publishingRestTime:$punishingRestTime"
        )
        // Per-user charms, guests and battle ids are logged only in debuggable builds.
        if (AppContextHolder.getInstance().isDebuggable()) {
            Logger.net(
                TAG,
                "#voicePK# mFullUserCharms ${userCharms.joinToString { "${it.uid}-${it.team}-${it.charm}" }}"
            )
            if ((status == 1 || status == 2)) {
                Logger.net(
                    TAG,
                    "#voicePK# KeyInfo Guest:${guestInfo?.joinToString { "{pos:${it.pos}-team:${it.team}-effect:${it.effect?.length}}" }}"
                )
                Logger.net(
                    TAG,
                    "#voicePK# KeyInfo leftBattle:${leftBattle?.id}  rightBattle:${rightBattle?.id}"
                )

            }
        }
        if (status == 2) {
            Logger.debug(
                TAG,
                "#voicePK# currentServeTime:$currentServeTime, punishingDuration:$punishingDuration, punishingStartTime:$punishingStartTime, punishingRestTime:$punishingRestTime"
            )
        }

        // Both handlers are always called. Each cancels its own old countdown and restarts only
        // when its phase and remaining time allow, so a zero or negative remaining time just stops
        // it.
        handlePKPlayingCountDownEvent(playingRestTime)
        handlePKPunishingCountDownEvent(punishingRestTime)
        // Status 0 records both event2 and event3.
        if (status == 0) {
            uploadStatisticData("event2")
            uploadStatisticData("event3")
        }
    }

    /**
     * Sets uri 7025 and an empty ContributorRankReq; sendMidaTiaReq fills in the rest.
     */
    private fun queryMidaTiaContributorRankList(pbBizSystemInfo: PbBizSystemInfo) {
        Logger.net(
            TAG,
            "#voicePK# queryMidaTiaContributorRankListReq"
        )
        sendMidaTiaReq(pbBizSystemInfo) {
            it.uri = 7025 // 贡献榜查询
            it.contributorRankReq = MidaTiaMessages.ContributorRankReq()
        }
    }

    /**
     * Sets uri 7014 and an empty MidaTiaInfoReq; sendMidaTiaReq fills in the rest.
     */
    private fun queryMidaTiaInfo(pbBizSystemInfo: PbBizSystemInfo) {
        Logger.net(
            TAG,
            "#voicePK# queryMidaTiaInfoReq"
        )
        sendMidaTiaReq(pbBizSystemInfo) {
            it.uri = 7014 // PK 信息查询
            it.midaTiaInfoReq = MidaTiaMessages.MidaTiaInfoReq()
        }
    }

    private fun sendPb(appid: Int, uri: Int, messageNano: MessageNano) {
        PbServiceAdapter.send(appid, uri, messageNano)
    }


    /**
     * Fills the common parts first and lets fillAction set uri and body. Only then is context
     * derived, because it adds the uri to the current time in milliseconds: uri 7014 at 1000 ms
     * gives 8014. subChannel falls back to 0 when there is no room core instance.
     */
    private fun sendMidaTiaReq(
        pbBizSystemInfo: PbBizSystemInfo,
        fillAction: (MidaTiaMessages.Packet) -> Unit
    ) {
        MidaTiaMessages.Packet().let {
            it.subChannel = FenneRoRoomCore.getSharedInstance()?.currentSubSid ?: 0
            it.info = getBasePlatForm(pbBizSystemInfo)
            fillAction(it)
            it.context = it.uri.toLong() + System.currentTimeMillis()
            Logger.net(TAG, "#voicePK# queryMidaTiaInfoReq subchannel=${it.subChannel}")
            sendPb(SvcApp.MidaTia.appid, it.uri, it)
        }
    }

    /**
     * Records the event id on the RoomMidaTiaLoadedSampling monitor.
     */
    private fun uploadStatisticData(eventId: String) {
        StatisticMonitorService.get(RoomMidaTiaLoadedSampling::class.java).addEvent(eventId)
    }

    // region event callback - Receiver

    /**
     * 同款频道  离开 / 加入
     * 退房到小窗口
     */
    @BusEvent(scheduler = 4)
    fun onChannelCheckPermissionQuit(args: ChannelCheckPermissionQuitEventArgs) {
        // Marks the room as left before clearing state; the flag then blocks new countdowns until
        // a join event clears it.
        Logger.net(TAG, "#voicePK# channelCheckPermissionQuitEventArgs")
        isChannelMiniOrLeave = true
        onRelease()
    }

    /**
     * Handled the same way as a permission quit: mark the room as left and drop all cached PK
     * state.
     */
    @BusEvent(scheduler = 4)
    fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.net(TAG, "#voicePK# leaveCurrentChannel")
        isChannelMiniOrLeave = true
        onRelease()
    }

    /**
     * onRelease runs before the flag turns false, so state from the previous channel is gone
     * before countdowns are allowed again; unlike onJoinSameChannel, no query is sent here.
     */
    @BusEvent(scheduler = 4)
    fun onJoinChannelSuccess(args: JoinChannelEvent) {
        Logger.net(
            TAG,
            "#voicePK# onJoinChannelSuccess info = ${args.info}  state= ${FenneRoRoomCore.getSharedInstance()
                .channelState}"
        )
        onRelease()
        isChannelMiniOrLeave = false
    }

    /**
     * Rejoining the same channel clears state and then, in ZensaTra or mini game rooms, asks again
     * for PK info and contributors, since onRelease wiped them.
     */
    @BusEvent(scheduler = 4)
    fun onJoinSameChannel(args: JoinSameChannelEvent) {
        Logger.net(TAG, "#voicePK# onJoinSameChannel info = ${args.info}")
        onRelease()
        isChannelMiniOrLeave = false
        if (ServiceLocator.getCore(ITemplateManager::class.java).isZensaTra() || ServiceLocator.getCore(
                ITemplateManager::class.java
            ).isMiniGameRoom()
        ) queryMidaTiaPKInfo()
    }

    /**
     * In the same two room kinds, a room info change records event1 and re-queries; in other rooms
     * the cached state is left alone.
     */
    @BusEvent(scheduler = 4)
    fun onNewRoomInfoRespChange(args: RoomInfoChange) {
        if (ServiceLocator.getCore(ITemplateManager::class.java).isZensaTra() || ServiceLocator.getCore(
                ITemplateManager::class.java
            ).isMiniGameRoom()
        ) {
            uploadStatisticData("event1")
            queryMidaTiaPKInfo()
        }
    }

    // endregion

    override fun getAnchorTeam(): Int {
        return anchorTeam
    }

    override fun getCacheResourceConfig(): UnionResourceConfig? {
        return UnionResourceDownloader.getConfig()
    }

    override fun getGuestInfo(): Array<MidaTiaMessages.GuestInfo>? {
        return guestInfo
    }

    override fun getGuestTeam(uid: Long): Int {
        // Returns 0 when there are no guests or no guest with that uid; the first match wins.
        return guestInfo?.firstOrNull { it.uid == uid }?.team ?: 0
    }

    override fun getLeftBattleInfo(): MidaTiaMessages.BattleInfo? {
        return leftBattle
    }

    override fun getLeftContributorTeamInfo(): MidaTiaMessages.ContributorTeamInfo? {
        return leftContributorTeamInfo
    }

    override fun getPkCloseWay(): Int {
        return pkCloseWay
    }

    override fun getPkStatus(): Int {
        return status
    }

    /** The PK fight shows while a round is played (its countdown too) or punished. */
    override fun getSeltaLixComponentShowState(): Boolean = status == 1 || status == 2

    override fun getSeltaLixComponentState(): Int = status

    /** This protocol's rounds are played in the room, never across halls. */
    override fun acrossHallType(): Int = 0

    override fun acrossHallRoundId(): Long = 0L

    /**
     * associate keeps the last charm when a uid repeats, e.g. one uid listed for both teams yields
     * only the later entry.
     */
    override fun getPkScoreWithUser(): Map<Long, Long> = userCharms.associate { it.uid to it.charm }

    /** 1 while the PK fight shows, else 0 (none). */
    override fun getPkSceneType(): Int = if (getSeltaLixComponentShowState()) 1 else 0

    override fun getRightBattleInfo(): MidaTiaMessages.BattleInfo? {
        return rightBattle
    }

    override fun getRightContributorTeamInfo(): MidaTiaMessages.ContributorTeamInfo? {
        return rightContributorTeamInfo
    }

    override fun getMidaTiaRoundId():String?{
        return midaTiaRoundId
    }

    override fun getUserCharm(uid: Long, team: Int): Long {
        // Both uid and team must match; returns 0 when none does.
        return userCharms.firstOrNull { it.uid == uid && it.team == team }?.charm ?: 0
    }

    override fun getWinningResult(): Int {
        return winningResult
    }

    override fun isAutoStopPk(): Boolean {
        return status == 3 && pkCloseWay == 0
    }

    override fun isPKCountdown(): Boolean {
        return pkCountdown
    }

    override fun isPKPunishing(): Boolean {
        return 2 == status
    }

    override fun isPKStopped(): Boolean {
        return 3 == status

    }

    override fun isPkPlaying(): Boolean {
        // Status 1 counts as playing only once the countdown flag has been cleared.
        return 1 == status && !isPKCountdown();
    }

    override fun isUserClosePk(): Boolean {
        return status == 0 && pkCloseWay == 1
    }

    override fun isUserOpenPk(): Boolean {
        return status == 1 && pkCloseWay == 1
    }

    override fun onChannelState(state: Int) {
    }

    /**
     * The registered receiver drops other app ids, and any room that is neither ZensaTra nor a
     * mini game room, before handleDataReceive parses anything.
     */
    override fun onCreate() {
        Logger.net(TAG, "onCreate")
        onEventBind()
        PbServiceAdapter.registerReceiver { appid, data ->
            if (appid == SvcApp.MidaTia.appid) {
                if (ServiceLocator.getCore(ITemplateManager::class.java).isZensaTra() || ServiceLocator.getCore(
                        ITemplateManager::class.java
                    ).isMiniGameRoom()
                ) {
                    handleDataReceive(appid, data)
                }
            }
        }
    }

    // interface - ReceiveListener
    override fun onDateReceive(
            appid: Int,
            data: ByteArray?,
            traceId: ByteArray?
    ) {
        // This listener path only logs the app id and the trace id as UTF-8 text; packet handling
        // goes through the receiver registered in onCreate.
        Logger.net(TAG, "onDateReceive appid:$appid traceId:${traceId?.let { String(it, Charsets.UTF_8) }}")
    }

    override fun onEventBind() {
        // The proxy is created once and reused by every later bind.
        if (eventBinder == null) eventBinder = MidaTiaCoreEventProxy()
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    /**
     * Disposes every tracked countdown, then empties the list and resets the cached fields listed
     * below. Setting status to -1 fires the observable, so a video reset is posted unless status
     * was already -1.
     */
    override fun onRelease() {
        Logger.net(TAG, "onRelease")
        for (item in disposables) {
            val disposable: Disposable = item
            if (!disposable.isDisposed) {
                disposable.dispose()
            }
        }
        anchorTeam = 0
        disposables.clear()
        keyInfo = null
        midaTiaRoundId = null
        leftBattle = null
        rightBattle = null
        handleContributorRankListChange(null, null)
        guestInfo = null

        pkCountdown = false
        winningResult = -1
        status = -1
        pkCloseWay = 0
    }

    override fun onServiceApIp(ip: String?) {
    }

    /**
     * Builds the packet inline in the same order as sendMidaTiaReq: uri 7022 is set before
     * context, so context is 7022 plus the current milliseconds.
     */
    override fun queryDonePk() {
        MidaTiaMessages.Packet().also {
            it.uri = 7022 // 结束 PK 请求
            it.subChannel = FenneRoRoomCore.getSharedInstance()?.currentSubSid ?: 0
            it.info = getBasePlatForm(getRoomBizIdentity().pbBizSystemInfo)
            it.donePkReq = MidaTiaMessages.DonePkReq()
            it.context = it.uri.toLong() + System.currentTimeMillis()
            Logger.net(TAG, "#voicePK# queryDonePk subchannel=${it.subChannel}")
            sendPb(SvcApp.MidaTia.appid, it.uri, it)
        }
    }

    /**
     * Records event4, then sends the info query and the contributor query, each reading the room
     * identity again.
     */
    override fun queryMidaTiaPKInfo() {
        uploadStatisticData("event4")
        queryMidaTiaInfo(getRoomBizIdentity().pbBizSystemInfo)
        queryMidaTiaContributorRankList(getRoomBizIdentity().pbBizSystemInfo)
    }

    /**
     * Clearing the flag resets the video on the main task and re-queries info, so fresh key info
     * can start the playing countdown the flag had held back.
     */
    override fun setPkCountdown(isCountdown: Boolean) {
        Logger.net(TAG, "setPkCountdown：$isCountdown")
        pkCountdown = isCountdown
        if (!isCountdown) {
            YYTaskExecutor.runMainTask {
                PkVideoHelper.reset()
            }
            queryMidaTiaInfo(getRoomBizIdentity().pbBizSystemInfo)
        }
    }

    companion object {

        const val TAG = "MidaTiaCoreImpl"
    }




}
