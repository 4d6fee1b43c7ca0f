/*
 * Keeps the team-fight PK state for the current room and publishes every change as an EventBus
 * event. Key info arrives from an HTTP query (queryMidaTiaInfoReq) and from a pushed broadcast
 * channel read on an IO coroutine. Both feed the synchronized handleMidaTiaKeyInfo, which rebuilds
 * status, teams, guests and charm values, restarts the one-second countdown timers and posts
 * results. Channel events and game-type changes call onRelease to clear the state and cancel
 * timers. Joining a channel clears channelMiniOrLeave, which must be false before any countdown
 * can start.
 */
package com.yy.mobile.plugin.fennero.ui.components.pk

import app.pk.rank.BattleInfoPair
import app.pk.rank.LongValueHolder
import app.pk.rank.PkEmptyPlaceholder
import app.pk.rank.PkStatusInfo
import app.pk.rank.TimeValueHolder
import app.pk.rank.TopUserListResult
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.GameInfoListener
import com.duowan.mobile.dispatcher.model.GameType
import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.duowan.mobile.dispatcher.model.RoomInfoUpdateCast
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.util.AppContextHolder
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomMidaTiaLoadedSampling
import com.yy.dreamer.utils.JsonParserUtils
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.pk.MidaTiaKeyInfoApi
import com.yy.mobile.plugin.fennero.core.pk.MidaTiaPkApi
import com.yy.mobile.plugin.fennero.core.pk.bean.MidaTiaBattleInfo
import com.yy.mobile.plugin.fennero.core.pk.bean.MidaTiaGuestInfo
import com.yy.mobile.plugin.fennero.core.pk.bean.MidaTiaKeyInfo
import com.yy.mobile.plugin.fennero.core.pk.bean.MidaTiaKeyInfoBroadcast
import com.yy.mobile.plugin.fennero.core.pk.bean.MidaTiaUserCharmInfo
import com.yy.mobile.plugin.fennero.core.room.FenneRoRoomCore
import com.yy.mobile.plugin.fennero.ui.components.pk.resourceconfig.UnionResourceConfig
import com.yy.mobile.plugin.fennero.ui.components.pk.resourceconfig.UnionResourceDownloader
import com.yy.mobile.plugin.fennero.ui.events.ChannelCheckPermissionQuitEventArgs
import com.yy.mobile.plugin.fennero.video.helper.PkVideoHelper
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import channel.JoinChannelEvent
import channel.JoinSameChannelEvent
import channel.LeaveChannelEvent
import quadelio.diff.RoomInfoChange
import ServiceLocator2.ServiceLocator
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @description: MidaTiaCoreImplV2
 *
 * 团战相关数据，抛出去的数据都通过事件抛出
 */

@DartsRegister(dependent = MidaTiaPkApi::class, lazyLoad = false)
class MidaTiaCoreImplV2 : MidaTiaPkApi, EventCompat, GameInfoListener {
    /**
     * unknownStatus fills the second field of every PkStatusInfo posted here. handleMidaTiaKeyInfo
     * also compares it with newStatus, which is -1 only when the server itself sends -1, because a
     * missing status becomes 0.
     */
    companion object {
        private const val TAG = "TeamFightCoreImplV2"
        private const val unknownStatus = -1
    }

    /**
     * Holds the most recent query coroutine. queryMidaTiaInfoReq cancels it before launching a new
     * one and onRelease cancels it, so this class keeps at most one query it can still cancel.
     */
    private var queryJob: Job? = null

    /** 上次收到的keyInfo*/
    private var lastKeyInfo: MidaTiaKeyInfo? = null

    /** keyInfo actId/roundId 用于触发 开始PK 的那3S提示*/
    private var roundId: String? = null

    /** 上次显示开始PK roundId*/
    private var lastCountdownRoundId: String? = null

    /** 上次展示胜负的RoundId*/
    private var lastFightResultRoundId: String? = null

    /** 胜负结果, 未知时为 -1*/
    private var winningResult: Int = -1

    /** 左边PK方*/
    private var leftBattleInfo: MidaTiaBattleInfo? = null

    /** 右边PK方*/
    private var rightBattleInfo: MidaTiaBattleInfo? = null

    /** 主播所在的位置 0: 未开始团战  1: 左边  2: 右边*/
    private var anchorTeam = 0

    /**
     * Copied from the latest key info. It is null before the first key info and after onRelease;
     * getGuestTeam treats null the same as an unknown uid and returns 0.
     */
    private var guestInfos: Array<MidaTiaGuestInfo>? = null

    /** 团战帧头TeamFightKeyInfo消息中的贡献值列表*/
    private var fullUserCharm: List<MidaTiaUserCharmInfo> = listOf()

    /**
     * Starts as true, so no countdown timer can run until a JoinChannelEvent or
     * JoinSameChannelEvent sets it to false. Both countdown handlers check it before subscribing.
     */
    private var channelMiniOrLeave = true

    /**
     * 开启PK时的倒计时
     */
    private var pkCountdown = false

    /** PK中的倒计时计算disposable*/
    private var playingCountdownDisposable: Disposable? = null

    /** PK惩罚的倒计时计算disposable*/
    private var punishingCountdownDisposable: Disposable? = null

    /**
     * Every countdown subscription is added here. The cancel helpers remove the ones they dispose,
     * and onRelease disposes whatever is left and empties the list.
     */
    private val disposables: MutableList<Disposable> = mutableListOf()

    /**
     * Created on the first onEventBind and reused on later calls.
     */
    private var eventBinder: EventBinder? = null
    /**
     * IO scope shared by queries, broadcast collection and stopGame; calls to PkVideoHelper.reset
     * hop from it to Dispatchers.Main.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private val midaTiaService = MidaTiaHttpRepo()

    /**
     * The observer runs on every assignment, but only a real change posts a delayed PkStatusInfo
     * and resets PkVideoHelper. Example: two key infos with status 1 in a row post one event;
     * onRelease setting -1 afterwards posts another.
     */
    private var mStatus: Int by Delegates.observable(-1) { _, oldValue, newValue ->
        Logger.info(TAG, "#voicePK# mStatus change to new:$newValue old:$oldValue")
        if (oldValue != newValue) {
            EventBus.getInstance().postDelayed(
                PkStatusInfo(
                    newValue,
                    unknownStatus
                ), 100
            )
            scope.launch {
                withContext(Dispatchers.Main) {
                    PkVideoHelper.reset()
                }
            }
        }
    }

    /**
     * onCreate binds the bus events and launches the broadcast collector before the resource
     * download starts and before this instance is registered with GameCenterDispatcher.
     */
    init {
        onCreate()
        UnionResourceDownloader.download()
        GameCenterDispatcher.addReceiver(this)
    }

    /**
     * The flag is set before onRelease, so countdowns stay blocked until a later join event clears
     * it.
     */
    @BusEvent(scheduler = 4)
    fun channelCheckPermissionQuitEventArgs(args: ChannelCheckPermissionQuitEventArgs) {
        Logger.info(TAG, "#voicePK# channelCheckPermissionQuitEventArgs")
        channelMiniOrLeave = true
        onRelease()
    }

    /**
     * Same order as the permission-quit handler: block countdowns, then drop all state.
     */
    @BusEvent(scheduler = 4)
    fun leaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.info(TAG, "#voicePK# leaveCurrentChannel")
        channelMiniOrLeave = true
        onRelease()
    }

    /**
     * Clears the old room's state, then allows countdowns. No query is started here, so the state
     * stays empty until a broadcast, a RoomInfoChange or another query fills it.
     */
    @BusEvent(scheduler = 4)
    fun onJoinChannelSuccess(args: JoinChannelEvent) {
        Logger.info(TAG, "#voicePK# onJoinChannelSuccess")
        onRelease()
        channelMiniOrLeave = false
    }

    /**
     * Keeps the existing state and only refreshes it with a new query.
     */
    @BusEvent(scheduler = 4)
    fun onJoinSameChannel(args: JoinSameChannelEvent) {
        Logger.info(TAG, "#voicePK# onJoinSameChannel")
        channelMiniOrLeave = false
        queryMidaTiaPKInfo()
    }

    /**
     * Records a sampling event and refreshes the key info whenever the room info changes.
     */
    @BusEvent(scheduler = 4)
    fun onNewRoomInfoRespChangeEvent(args: RoomInfoChange) {
        Logger.info(TAG, "#voicePK# onNewRoomInfoRespChangeEvent")
        uploadStatisticData("event1")
        queryMidaTiaPKInfo()
    }


    /**
     * Called once from init: binds the bus events, then starts the broadcast collector.
     */
    private fun onCreate() {
        Logger.info(TAG, "onCreate")
        onEventBind()
        registerKeyInfoBroadcast()
    }


    /**
     * Rest time is startTime + duration - serverTime, or 0 when either input is missing. Example:
     * start 100, duration 300, server 250 gives 150. A past end gives a negative value, which both
     * countdown handlers ignore because they require more than 0.
     */
    private fun calculateRestTime(currentServeTime: Long, startTime: Long?, duration: Long?): Long {  //计算倒计时时间
        return if (startTime != null && duration != null)
            ((startTime + duration - currentServeTime)).toLong()
        else 0L
    }


    /**
     * Disposes the playing timer only if it is still live, removes it from disposables and always
     * clears the field, so calling it twice is harmless.
     */
    private fun cancelPKPlayingCountdown() {
        Logger.debug(TAG, "cancelPKPlayingCountdownDisposable")
        playingCountdownDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
                disposables.remove(it)
            }
        }
        playingCountdownDisposable = null
    }

    /**
     * Same steps as cancelPKPlayingCountdown, applied to the punishing timer.
     */
    private fun cancelPKPunishingCountdown() {
        Logger.debug(TAG, "cancelPKPunishingCountdownDisposable")
        punishingCountdownDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
                disposables.remove(it)
            }
        }
        punishingCountdownDisposable = null
    }

    /**
     * Listeners receive both sides at once. onRelease passes two nulls so they can clear their
     * display.
     */
    private fun handleContributorRankListChange(
        leftTeamInfo: MidaTiaBattleInfo?,
        rightTeamInfo: MidaTiaBattleInfo?
    ) {
        EventBus.getInstance()
            .post(
                BattleInfoPair(
                    leftTeamInfo,
                    rightTeamInfo
                )
            )
    }

    /**
     * @param playingRestTime 倒计时剩余的秒数
     */
    private fun handlePKPlayingCountdownEvent(
        playingRestTime: Long
    ) {
        // The old timer is cancelled before any new one starts, so each key info restarts the
        // count from its own rest time and only one playing timer runs.
        cancelPKPlayingCountdown()
        // 在PK状态下才需要判断倒计时
        Logger.debug(
            TAG, "#voicePK# handlePKPlayingCountdownEvent playingRestTime:$playingRestTime" +
                    ", isChannelMiniOrLeave:$channelMiniOrLeave, isPkPlaying:${isPkPlaying()}"
        )
        // isPkPlaying is false while the start countdown flag is set, so no timer runs during that
        // prompt. setPkCountdown(false) then re-queries, and the next key info starts the timer.
        if (isPkPlaying() && playingRestTime > 0 && !channelMiniOrLeave) {
            // intervalRange emits 0 to n-1, one per second, starting at once. Subtracting each
            // from n posts n down to 1, and completion posts 0. Example n=3: 3, 2, 1, then 0.
            playingCountdownDisposable = Flowable.intervalRange(
                0, playingRestTime,
                0, 1, TimeUnit.SECONDS
            ).observeOn(
                AndroidSchedulers.mainThread()
            ).doOnNext {
                val newPlayingRestTime = playingRestTime - it
                Logger.debug(TAG, "#voicePK# playingCountdown newPlayingRestTime:$newPlayingRestTime")
                EventBus.getInstance().post(LongValueHolder(newPlayingRestTime))
            }.doOnComplete {
                Logger.debug(TAG, "#voicePK# playingCountdown doOnComplete")
                EventBus.getInstance().post(LongValueHolder(0))
            }.subscribe()
            // Tracked so that onRelease can dispose it even if the field is overwritten.
            disposables.add(playingCountdownDisposable!!)
        }
    }

    /**
     * Mirrors the playing countdown for status 2, posting TimeValueHolder values instead of
     * LongValueHolder values.
     */
    private fun handlePKPunishingCountdownEvent(restTime: Long) {
        cancelPKPunishingCountdown()
        if (isPKPunishing() && restTime > 0 && !channelMiniOrLeave) {
            punishingCountdownDisposable = Flowable.intervalRange(
                0, restTime, 0, 1, TimeUnit.SECONDS
            ).observeOn(
                AndroidSchedulers.mainThread()
            ).doOnNext {
                val newRestTime = restTime - it
                Logger.debug(TAG, "#voicePK# punishingCountdown newRestTime:$newRestTime")
                EventBus.getInstance().post(TimeValueHolder(newRestTime))
            }.doOnComplete {
                Logger.debug(TAG, "#voicePK# punishingCountdown doOnComplete")
                EventBus.getInstance().post(TimeValueHolder(0))
            }.subscribe()
            disposables.add(punishingCountdownDisposable!!)
        }
    }

    /**
     * The query coroutine, the broadcast collector and onRelease share this instance's lock, so
     * each key info replaces the fields as one group.
     */
    @Synchronized
    private fun handleMidaTiaKeyInfo(
        keyInfo: MidaTiaKeyInfo?
    ) {
        // A null key info leaves every previous value and timer untouched.
        if (keyInfo == null) {
            Logger.info(TAG, "#voicePK# handleMidaTiaKeyInfo == null")
            return
        }
        Logger.info(TAG, "#voicePK# handleMidaTiaKeyInfo newStatus=${keyInfo.status}")
        // A missing status becomes 0; mStatus is assigned the same way further down.
        val newStatus = keyInfo.status ?: 0
        // roundId comes from actId and drives both the start-countdown and the result
        // de-duplication below.
        roundId = keyInfo.actId
        // 如果数据在 3S 内，并且状态是正在PK中，并且不是同一个roundId，则展示开始PK
        val isKeyInfoIn3Sec = isKeyInfoIn3Sec(keyInfo)
        Logger.info(
            TAG,
            "#voicePK# 处理倒计时逻辑: isKeyInfoIn3Sec=${isKeyInfoIn3Sec}, newStatus=${newStatus}, mLastShowCountDownRoundId=${lastCountdownRoundId}, mRoundId=${roundId}"
        )
        // Shows the start prompt once per round: only for status 1, a recent key info and a
        // non-empty round id that differs from the last one shown. A second broadcast with the
        // same actId does not show it again.
        if (newStatus == 1 && isKeyInfoIn3Sec
            && !roundId.isNullOrEmpty() && lastCountdownRoundId != roundId
        ) {
            // This sets the flag before the countdown handlers run below, so isPkPlaying is
            // already false and no playing timer starts for this key info.
            setPkCountdown(true)
            lastCountdownRoundId = roundId
        }
        lastKeyInfo = keyInfo
        winningResult = keyInfo.gameResult ?: -1
        // The anchor's team is kept only in status 1 or 2; every other status resets it to 0.
        anchorTeam = if (newStatus == 1 || newStatus == 2) {
            keyInfo.compereTeam?.toInt() ?: 0
        } else {
            0
        }
        // This assignment fires the mStatus observer, which posts a PkStatusInfo if the value
        // changed.
        mStatus = keyInfo.status ?: 0

        // Both sides are cleared first, so a team missing from the new list ends up null. Team 1
        // goes left, team 2 goes right, other values are skipped, and if a team appears twice the
        // later entry wins.
        leftBattleInfo = null
        rightBattleInfo = null
        val battlesList = keyInfo.battleInfo
        if (battlesList != null) {
            for (value: MidaTiaBattleInfo? in battlesList) {
                val team = value!!.team
                if (team == 1) {
                    leftBattleInfo = value
                } else if (team == 2) {
                    rightBattleInfo = value
                }
            }
        }

        this.guestInfos = keyInfo.guestInfo?.toTypedArray()

        // A missing list becomes empty, so getUserCharm then returns 0 for everyone.
        this.fullUserCharm = keyInfo.fullUserCharm ?: listOf<MidaTiaUserCharmInfo>()

        // A missing serverTime counts as 0 in both rest-time calculations.
        val currentServeTime = keyInfo.serverTime ?: 0L
        val playingRestTime = calculateRestTime(
            currentServeTime = currentServeTime,
            keyInfo.startTime,
            keyInfo.duration
        )
        val punishingRestTime = calculateRestTime(
            currentServeTime = currentServeTime,
            keyInfo.punishStartTime,
            keyInfo.punishDuration
        )

        Logger.info(
            TAG,
            "#voicePK# KeyInfo[mRoundId:$roundId] mStatus:${mStatus}, newStatus:$newStatus, anchorTeam:${anchorTeam}, playingRestTime:${playingRestTime}, punishingRestTime:$punishingRestTime"
        )
        // Detailed charm, guest and battle logging happens only in debuggable builds.
        if (AppContextHolder.getInstance().isDebuggable) {
            Logger.info(
                TAG,
                "#voicePK# mFullUserCharms " + fullUserCharm.joinToString { "" + it.uid + "-" + it.team + "-" + it.charmDelta })
            if (newStatus == 1 || newStatus == 2) {
                Logger.info(
                    TAG, "#voicePK# KeyInfo Guest:" + guestInfos?.joinToString {
                        "{" +
                                "pos:${it.position}-team:${it.team}-effect:${it.titleInfo?.mobileRc?.length}" +
                                "}"
                    }
                )
                Logger.info(
                    TAG, "#voicePK# KeyInfo leftBattle:" + leftBattleInfo?.charm +
                            "  rightBattle:" + rightBattleInfo?.charm
                )
            }
        }
        if (newStatus == 2) {
            Logger.debug(
                TAG, "#voicePK# currentServeTime:$currentServeTime, punishDuration:${keyInfo.punishDuration}" +
                        ", punishStartTime:${keyInfo.punishStartTime}, punishingRestTime:$punishingRestTime"
            )
        }
        // Runs after mStatus is updated, so each handler's status check sees this key info. Each
        // handler cancels its own timer first, so leaving status 1 or 2 stops that timer.
        handlePKPlayingCountdownEvent(playingRestTime)
        handlePKPunishingCountdownEvent(punishingRestTime)
        handleContributorRankListChange(
            leftBattleInfo,
            rightBattleInfo
        )

        Logger.info(
            TAG,
            "#voicePK# 处理胜利信息逻辑:  newStatus=${newStatus}, mLastShowFightResultRoundId=${lastFightResultRoundId}, mRoundId=${roundId}"
        )
        // The result is posted once per round while the status is 3, even if several key infos for
        // that round arrive.
        if (newStatus == 3 && !roundId.isNullOrEmpty() && lastFightResultRoundId != roundId) {
            handleWinningInfo(keyInfo)
            lastFightResultRoundId = roundId
        }

        // These two sampling events are recorded only when the server sends status -1.
        if (newStatus == unknownStatus) {
            uploadStatisticData("event2")
            uploadStatisticData("event3")
        }

        // Posted after every non-null key info, whatever it contained.
        EventBus.getInstance().post(PkEmptyPlaceholder())
    }

    /**
     * A result outside 0..2 is posted as -1; for example 5 becomes -1. The top-user event uses an
     * empty string when nickExt is missing and may carry a null rank list.
     */
    private fun handleWinningInfo(keyInfo: MidaTiaKeyInfo) {
        val result = if (winningResult in listOf(0, 1, 2)) {
            winningResult
        } else {
            -1
        }
        val recvRankList = keyInfo.recvRankList
        Logger.info(
            TAG, "#voicePK# handleWinningInfo result:$result" +
                    ", recvRankList:" + (recvRankList?.size)
        )
        if (recvRankList != null) {
            Logger.debug(
                TAG, recvRankList.joinToString {
                    "" + it.uid + "-" + it.nick + "-" + it.amount
                }
            )
        }
        EventBus.getInstance().post(
            TopUserListResult(
                result,
                keyInfo.nickExt ?: "",
                recvRankList
            )
        )
        // Both timers are stopped once the result is shown, whatever rest times the key info
        // carried.
        cancelPKPlayingCountdown()
        cancelPKPunishingCountdown()
    }

    /**
     * True when serverTime - startTime is at most 3, with missing values taken as 0. Example:
     * server 102 and start 100 give 2, so true. A start time later than the server time also
     * counts as true.
     */
    private fun isKeyInfoIn3Sec(keyInfo: MidaTiaKeyInfo?): Boolean {
        return (keyInfo?.serverTime ?: 0L) - (keyInfo?.startTime ?: 0) <= 3
    }

    /**
     * Looks up ITemplateManager through ServiceLocator on every call and is true if either
     * template check passes.
     */
    private fun isLantaRenOrZensaTra(): Boolean {
        val templateManager =
            ServiceLocator.get<ITemplateManager>(
                ITemplateManager::class.java
            )
        return templateManager.isZensaTra() || templateManager.isMiniGameRoom()
    }

    /**
     * 游戏类型变更
     * @param gameType
     */
    private fun onGameInfoChange(gameType: Int) {
        Logger.info(TAG, "#voicePK# onGameInfoChange gameType=$gameType")
        // Any game type other than VOICE_MidaTia clears the team-fight state.
        if (gameType != GameType.VOICE_MidaTia.value) {
            onRelease()
        }
    }

    /**
     * Disposes and clears every tracked timer. The cancel helpers then only null their fields,
     * because those timers are already disposed. lastCountdownRoundId, lastFightResultRoundId and
     * fullUserCharm are kept, so the same round will not show its prompt or result again, and
     * getUserCharm keeps returning old values until a new key info arrives.
     */
    @Synchronized
    private fun onRelease() {
        Logger.info(TAG, "onRelease")
        for (disposable in disposables) {
            if (!disposable.isDisposed) {
                disposable.dispose()
            }
        }
        disposables.clear()
        cancelPKPlayingCountdown()
        cancelPKPunishingCountdown()
        anchorTeam = 0
        this.lastKeyInfo = null
        this.roundId = null
        this.leftBattleInfo = null
        this.rightBattleInfo = null
        handleContributorRankListChange(
            null,
            null
        )
        this.guestInfos = null
        pkCountdown = false
        winningResult = -1
        // Going from any other status to -1 fires the observer, which posts a PkStatusInfo and
        // resets the video helper.
        mStatus = -1

        queryJob?.cancel()
        queryJob = null
    }

    /**
     * true only sets the flag. false also re-posts the current status, resets PkVideoHelper on
     * Main and re-queries, and the resulting key info starts the playing timer now that
     * isPkPlaying can be true.
     */
    override fun setPkCountdown(isCountdown: Boolean) {
        Logger.info(TAG, "setPkCountdown：$isCountdown")
        pkCountdown = isCountdown
        if (!isCountdown) {
            EventBus.getInstance().post(
                PkStatusInfo(
                    mStatus,
                    unknownStatus
                )
            )
            scope.launch {
                withContext(Dispatchers.Main) {
                    PkVideoHelper.reset()
                }
            }
            queryMidaTiaInfoReq()
        }
    }

    /**
     * Uses the first entry matching both uid and team, so the same uid can hold different values
     * per team; no match returns 0.
     */
    override fun getUserCharm(uid: Long, team: Int): Long {
        val info = fullUserCharm
            .firstOrNull { it.uid == uid && it.team == team }
        return info?.charmDelta ?: 0
    }

    override fun getCacheResourceConfig(): UnionResourceConfig? {
        return UnionResourceDownloader.getConfig()
    }

    /**
     * Returns 0 when there is no guest list or the uid is not in it; otherwise the first match's
     * team, or 0 if that team is null.
     */
    override fun getGuestTeam(uid: Long): Int {
        if (guestInfos == null) {
            return 0
        } else {
            val guest = guestInfos!!.firstOrNull { it.uid == uid }
            return guest?.team ?: 0
        }
    }

    /**
     * 0 outside status 1 and 2 and after onRelease; otherwise the compereTeam from the latest key
     * info.
     */
    override fun getAnchorTeam(): Int {
        return anchorTeam
    }

    /**
     * Null before the first key info and after onRelease.
     */
    override fun getMidaTiaRoundId(): String? {
        return roundId
    }

    override fun getLeftContributorTeamInfo(): MidaTiaBattleInfo? {
        return leftBattleInfo
    }

    override fun getRightContributorTeamInfo(): MidaTiaBattleInfo? {
        return rightBattleInfo
    }

    override fun getGuestInfo(): Array<MidaTiaGuestInfo>? {
        return guestInfos
    }

    /**
     * -1 before the first key info and after onRelease.
     */
    override fun getPkStatus(): Int {
        return mStatus
    }

    override fun getLeftBattleInfo(): MidaTiaBattleInfo? {
        return leftBattleInfo
    }

    override fun getRightBattleInfo(): MidaTiaBattleInfo? {
        return rightBattleInfo
    }

    override fun isPkPlaying(): Boolean {
        return 1 == mStatus && !pkCountdown //因为倒计时的状态跟PK中的状态是一样的
    }

    /**
     * Reads the same status that, together with a new round id, lets handleMidaTiaKeyInfo post the
     * fight result.
     */
    override fun isPKStopped(): Boolean {
        return 3 == mStatus
    }

    override fun isPKPunishing(): Boolean {
        return 2 == mStatus
    }

    override fun getWinningResult(): Int {
        return winningResult
    }

    /**
     * Both game-info callbacks feed onGameInfoChange; this one passes the cast's type directly.
     */
    override suspend fun onReceiveGameInfo(cast: RoomInfoUpdateCast) {
        onGameInfoChange(cast.gameType)
    }

    /**
     * A null response or null game type is ignored; otherwise the type is converted with toInt.
     */
    override suspend fun onReceiveGameInfo(response: RoomInfoResp?) {
        response?.gameType?.let { onGameInfoChange(it.toInt()) }
    }

    /**
     * Reuses the existing binder, so repeated calls bind this instance again through the same
     * proxy.
     */
    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder =
                MidaTiaCoreV2EventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    override fun isPKCountdown(): Boolean {
        return pkCountdown
    }

    /**
     * Records a sampling event before every externally requested query.
     */
    override fun queryMidaTiaPKInfo() {
        uploadStatisticData("event4")
        queryMidaTiaInfoReq()
    }

    /**
     * The earlier query is cancelled so that only the latest request goes on to handle a response.
     * Both this path and the broadcast call handleMidaTiaKeyInfo from Dispatchers.IO.
     */
    private fun queryMidaTiaInfoReq() {
        // 取消原来的查询
        queryJob?.cancel()

        // 启动新协程进行查询
        queryJob = scope.launch {
            try {
                // Without a room core both ids fall back to 0 and the request is still sent.
                val sid = FenneRoRoomCore.getSharedInstance()?.currentTopSid ?: 0
                val ssid = FenneRoRoomCore.getSharedInstance()?.currentSubSid ?: 0
                Logger.info(TAG, "#voicePK# queryMidaTiaInfoReq sid=${sid}, ssid=${ssid}")
                val entity = midaTiaService.getKeyInfo(sid, ssid)
                Logger.info(
                    TAG, "#voicePK# queryMidaTiaInfoReq response = ${JsonParserUtils.toJson(
                        entity
                    )}"
                )
                // Only a response with result code 0 updates the state; anything else is logged
                // and dropped.
                if (entity != null && entity.result?.code == 0) {
                    val keyInfo = entity.keyInfo
                    handleMidaTiaKeyInfo(keyInfo)
                    // 上报数据统计事件
                    uploadStatisticData("event5")
                }
            } catch (e: Exception) {
                // Cancelling this job from a newer query surfaces here as an Exception and is only
                // logged.
                Logger.error(TAG, "#voicePK# queryMidaTiaInfoReq error", e)

            }
        }
    }

    /**
     * Launches one long-lived collector: consumeEach suspends until the channel closes. If
     * creating the channel returns null, this instance never receives pushed key infos and relies
     * on queries alone.
     */
    private fun registerKeyInfoBroadcast() {
        scope.launch {
            try {
                val broadcast =
                    SmartFlyper.getInstance().create(MidaTiaKeyInfoApi::class.java)
                val stringChannel = broadcast.midaTiaKeyInfoBroadCast()
                if (stringChannel == null) {
                    Logger.warn(TAG, "registerKeyInfoBroadcast null")
                    return@launch
                }
                // Each message has its own try, so a message that fails to parse is logged and the
                // loop keeps reading.
                stringChannel.consumeEach { buffer ->
                    try {
                        val keyInfo = JsonParser.fromJson(
                            buffer,
                            MidaTiaKeyInfoBroadcast::class.java
                        )
                        Logger.info(
                            TAG, "#voicePK# midaTiaKeyInfoBroadCast keyInfo = ${
                                JsonParserUtils.toJson(
                                    keyInfo.keyInfo
                                )
                            }"
                        )
                        handleMidaTiaKeyInfo(keyInfo.keyInfo)
                        // 上报数据统计事件
                        uploadStatisticData("event7")
                    } catch (e: Exception) {
                        Logger.error(TAG, "#voicePK# parse keyInfo error", e)
                    }
                }
            } catch (e: Exception) {
                Logger.error(TAG, "#voicePK# registerKeyInfoBroadcast error", e)
            }
        }

    }

    /**
     * Sends the stop request without touching local state; its result is only logged, and any
     * status change arrives later through a key info.
     */
    override fun stopGame() {
        scope.launch {
            try {
                val sid = FenneRoRoomCore.getSharedInstance()?.currentTopSid ?: 0
                val ssid = FenneRoRoomCore.getSharedInstance()?.currentSubSid ?: 0
                val result = midaTiaService.stopGame(sid, ssid)
                Logger.info(TAG, "stopGame result = ${JsonParserUtils.toJson(result)}")
            } catch (e: Exception) {
                Logger.error(TAG, "#voicePK# stopGame error", e)
            }
        }
    }

    /**
     * Every sampling event in this class goes through here to RoomMidaTiaLoadedSampling.
     */
    private fun uploadStatisticData(eventId: String) {
        StatisticMonitorService.get(RoomMidaTiaLoadedSampling::class.java)
            .addEvent(eventId)
    }

}
