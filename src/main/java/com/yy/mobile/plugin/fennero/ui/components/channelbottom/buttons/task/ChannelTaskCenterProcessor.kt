/*
 * Tracks the task-center state for the current channel and publishes it on AppEventBus for the
 * bottom-bar task button. A join event resets everything, clears `inactive` and then queries the
 * task status and registers a status broadcast. Leave or permission-quit events set `inactive` and
 * release all of it. Each parsed status whose app matches the host is cached, posted as a config
 * change, and then drives one of three things: a per-second countdown of progress, a recurring
 * svga replay marker, or a fixed tip. The entry config is pulled at construction and followed for
 * later changes.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task

import app.channel.taskcenter.TaskCenterConfigChangeArgs
import app.channel.taskcenter.TaskCenterMarker
import app.channel.taskcenter.TaskCenterProgressChangeArgs
import app.channel.taskcenter.TaskCenterProgressState

import channel.JoinChannelEvent
import channel.JoinSameChannelEvent

import user.ChannelInfoProvider

import ServiceLocator2.ServiceLocator

import android.os.CountDownTimer

import com.example.configcenter.Publess
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.mobile.AppEventBus
import com.yy.mobile.dreamer.baseapi.common.HostConfigProvider
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.config.EntryConfig
import com.yy.mobile.plugin.fennero.ui.events.ChannelCheckPermissionQuitEventArgs
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt

import channel.LeaveChannelEvent

@DartsRegister(dependent = TaskButtonModel::class, lazyLoad = false)
class ChannelTaskCenterProcessor : TaskButtonModel, EventCompat {

    private val tag = "ChannelTaskCenterProcessor"

    /**
     * Holds only the status-query subscriptions; onRelease calls clear rather than dispose, so the
     * same container can be reused for the next channel.
     */
    private val disposables = CompositeDisposable()

    /**
     * Created once, on the first onEventBind, and reused on later binds.
     */
    private var eventBinder: EventBinder? = null

    /**
     * Set by both the one-off pull and the ongoing concern stream, so the last delivered config
     * wins; onRelease does not reset it.
     */
    private var cacheConfig: EntryConfig.Data? = null

    /**
     * Last task data accepted for this app; set to null in onRelease.
     */
    private var cacheData: Data? = null

    /**
     * Last posted progress state; it is only updated while active and is null after a release.
     */
    private var progressState: TaskCenterProgressState? = null

    /**
     * Kept so onRelease can remove the broadcast registration.
     */
    private var broadcastId: String? = null

    /**
     * At most one timer is live, because startCountDown cancels the old one before replacing it.
     */
    private var countDownTimer: CountDownTimer? = null

    private var svgaReplayDisposable: Disposable? = null

    /**
     * Set to true when the replay interval fires and cleared by cancelSvgaReplay or
     * resetSvgaPlayStatus.
     */
    private var svgaPlayed: Boolean = false

    /**
     * Starts true, so no progress is posted until a join event; leave and quit events set it back
     * to true.
     */
    private var inactive: Boolean = true

    override fun getCacheConfig(): EntryConfig.Data? {
        return cacheConfig
    }

    override fun getCacheData(): Data? {
        return cacheData
    }

    override fun getCacheProgressState(): TaskCenterProgressState? {
        return progressState
    }

    override fun getSvgaPlayStatus(): Boolean {
        return svgaPlayed
    }

    /**
     * Binds bus events and starts the config fetch at construction; status requests wait for a
     * join event.
     */
    init {
        onEventBind()
        fetchConfig()
    }

    /**
     * 通知取消svga期间的定时任务
     */
    private fun cancelSvgaReplay() {
        svgaReplayDisposable?.let {
            if (!it.isDisposed) {
                svgaReplayDisposable?.dispose()
            }
        }
        // The flag is cleared even when no interval was running.
        svgaPlayed = false
        svgaReplayDisposable = null
    }

    private fun fetchConfig() {
        Publess.of(EntryConfig::class.java).pull()
            .subscribe({ config: EntryConfig ->
                Logger.info(tag, "#taskcenter# get EntryConfig:$config")
                cacheConfig = config.data
            }) { throwable: Throwable ->
                Logger.error(tag, "#taskcenter# get finish svga err:", throwable)
            }
        // pull delivers the current config once, while concern keeps delivering later changes.
        Publess.of(EntryConfig::class.java).concern()
            .subscribe({ entryConfig: EntryConfig ->
                Logger.info(tag, "#taskcenter# get EntryConfig:$entryConfig")
                cacheConfig = entryConfig.data
            }) { throwable: Throwable ->
                Logger.error(tag, "#taskcenter# get finish svga err:", throwable)
            }
    }

    /**
     * Example: 125 gives "02:05"; minutes are not capped, so 3600 gives "60:00".
     */
    private fun formatTimeStr(leftSecond: Int): String {
        val defaultFormat = "%02d"
        val min = String.format(defaultFormat, leftSecond / 60)
        val sec = String.format(defaultFormat, leftSecond % 60)
        return "$min:$sec"
    }

    private fun parseTaskResult(task: ChannelTaskBean?) {
        val hostName = HostConfigProvider.get().hostName()
        val appName = HostConfigProvider.get().appName()
        // A task is accepted only if data.app equals the host name or the app name; any other task
        // is logged and leaves all state unchanged.
        if (task?.data != null && (task.data?.app == hostName || task.data?.app == appName)) {
            val isStatusChange = cacheData?.status == task.data?.status
            cacheData = task.data
            task.data?.let {
                // The config change is posted for every accepted task, even while inactive,
                // because this path has no inactive check.
                AppEventBus.getDefault().post(TaskCenterConfigChangeArgs(it))
                when (it.status) {
                    // Stops any countdown, posts a hidden tip with 0 progress, and starts the
                    // replay interval if none exists. Repeated HAS_TASK results keep the interval
                    // that is already running.
                    STATUS.HAS_TASK.values -> {
                        countDownTimer?.cancel()
                        postProgressChange(false, "领奖励", 0f)
                        startSvgaReplayCountDownIfNeed()
                    }
                    STATUS.COUNT_DOWN.values -> {
                        cancelSvgaReplay()
                        // The timer is restarted only when open is true and countdown is positive.
                        if (it.open == true && it.countdown > 0) {
                            startCountDown(it)
                        }
                    }
                    STATUS.HAS_TASK_NO_COUNT_DOWN.values -> {
                        cancelSvgaReplay()
                        countDownTimer?.cancel()
                        postProgressChange(false, "待完成", 0f)
                    }
                    else -> {
                        cancelSvgaReplay()
                        countDownTimer?.cancel()
                        postProgressChange(false, "", 0f)
                    }
                }
            }

        } else {
            Logger.warn(tag, "#taskcenter# onParseTaskResult ignore current app ->" + task?.data?.app)
        }
    }

    private fun postProgressChange(show: Boolean, tips: String, progress: Float) {
        // While inactive, neither progressState nor the event is updated, so getCacheProgressState
        // keeps its previous value.
        if (inactive) return
        progressState = TaskCenterProgressState(show, tips, progress)
        AppEventBus.getDefault().post(TaskCenterProgressChangeArgs(progressState!!))
    }

    private fun registerBroadcast() {
        // Empty or null payloads are skipped. Parsing runs on io and the result is handled on the
        // main thread. If parsing throws or yields null, RxJava routes it to the error callback.
        broadcastId = SmartFlyper.Companion.getInstance().create<TaskStatusService>(TaskStatusService::class.java)
            .onTaskStatusBroadcast(object : BaseSubscriber<String>() {
                override fun onNext(t: String?) {
                    t?.takeIf { it.isNotEmpty() }?.let { json ->
                        Observable
                            .just(json)
                            .map {
                                Logger.info(tag, "#taskcenter# onTaskStatusBroadcast :$it")
                                JsonParser.fromJson(
                                    it,
                                    ChannelTaskBean::class.java
                                ) as ChannelTaskBean?
                            }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                parseTaskResult(it)
                            },{
                                Logger.error(
                                    tag,
                                    "#taskcenter# onTaskStatusBroadcast error:",
                                    it
                                )
                            })
                    }
                }
            })
    }

    override fun requestTaskStatus(type: Int) {
        Logger.debug(tag, "#taskcenterChannelTaskButton# requestTaskStatus called type：$type")
        // The subscription joins disposables, so onRelease cancels a query still in flight. The
        // safe cast turns an unexpected type into null, which RxJava reports to the error
        // callback.
        SmartFlyper.Companion.getInstance().create<TaskStatusService>(TaskStatusService::class.java)
            .queryTaskStatus(type)
            .observeOn(Schedulers.io())
            .map {
                Logger.debug(tag, "#taskcenter# onParseTaskResult called jsonStr=$it")
                return@map JsonParser.fromJson(it, ChannelTaskBean::class.java) as? ChannelTaskBean
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                parseTaskResult(it)
            }, {
                Logger.error(tag, "#taskcenter# requestTaskStatus error:", it)
            })
            .let {
                disposables.add(it)
            }
    }

    private fun startCountDown(data: Data) {
        Logger.debug(tag, "#taskcenter# startCountDown called countDown :" + data.countdown)
        countDownTimer?.cancel()
        // countdown is in seconds; the timer ticks once per second.
        countDownTimer = object : CountDownTimer(data.countdown * 1000, 1000) {
            override fun onFinish() {
                // When the countdown ends, it shows the reward tip and then re-queries with type
                // 2.
                postProgressChange(false, "领奖励", 0F)
                requestTaskStatus(2)
            }

            override fun onTick(leftMillis: Long) {
                // Progress is measured against countdownGoal, not countdown. Example: goal 600 and
                // leftMillis 450000 give (600000-450000)/600000*100 = 25 and the tip "07:30".
                val total = data.countdownGoal * 1000F
                // Rounding makes, for example, 449600 ms display as 450 s instead of 449.
                val leftSecond = (leftMillis / 1000.0).roundToInt()
                val timeStr = formatTimeStr(leftSecond)
                postProgressChange(true, timeStr, (total - leftMillis) / total * 100)
            }
        }.also {
            it.start()
        }
    }

    private fun startSvgaReplayCountDownIfNeed() {
        // Only one replay interval exists at a time. It first fires after 30 minutes and then
        // every 30 minutes, handled on the main thread, until `cancelSvgaReplay` disposes it.
        if (svgaReplayDisposable != null) return
        svgaReplayDisposable =
            Observable.interval(30 * 60, TimeUnit.SECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    svgaPlayed = true
                    AppEventBus.getDefault().post(TaskCenterMarker())
                }
    }

    private fun onCreate() {
        Logger.debug(tag, "onCreate called")
        // A null provider or a null flag counts as false and leads to type 1.
        val hasPermission =
            ServiceLocator.get<ChannelInfoProvider>(ChannelInfoProvider::class.java)?.isSameRoom
        if (hasPermission == true) {
            requestTaskStatus(3)
        } else {
            requestTaskStatus(1)
        }
        // The broadcast is registered after the initial query is started.
        registerBroadcast()
    }

    /**
     * Cancels queries, removes the broadcast, stops the timer and the replay, and drops the cached
     * data and progress. Callers set inactive themselves; cacheConfig is kept.
     */
    private fun onRelease() {
        cacheData = null
        disposables.clear()
        broadcastId?.let {
            SmartFlyper.Companion.getInstance().removeBroadCast(it)
        }
        broadcastId = null
        countDownTimer?.cancel()
        progressState = null
        cancelSvgaReplay()
    }

    @BusEvent(scheduler = 4)
    fun onChannelCheckPermissionQuit(args: ChannelCheckPermissionQuitEventArgs) {
        Logger.debug(tag, "#taskcenter# channelCheckPermissionQuitEventArgs")
        // Set before release so that later timer or response callbacks cannot post progress.
        inactive = true
        onRelease()
    }

    @BusEvent(scheduler = 4)
    fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.info(tag, "#taskcenter# leaveCurrentChannel")
        inactive = true
        onRelease()
    }

    @BusEvent(scheduler = 4)
    fun onJoinChannelSuccess(args: JoinChannelEvent) {
        Logger.info(
            tag,
            "#taskcenter# onJoinChannelSuccess info = ${args.info()}  state= ${
                ServiceLocator.get<ChannelInfoProvider>(
                    ChannelInfoProvider::class.java
                )?.channelState
            }"
        )
        // Releases first so the previous channel's broadcast, timer and queries stop. It then
        // activates, so that the onCreate results can post progress.
        onRelease()
        inactive = false
        onCreate()
    }

    @BusEvent(scheduler = 4)
    fun onJoinSameChannel(args: JoinSameChannelEvent) {
        Logger.info(
            tag,
            "#taskcenter# onJoinSameChannel info = ${args.info()}"
        )
        // Same reset sequence as a normal join.
        onRelease()
        inactive = false
        onCreate()
    }

    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = ChannelTaskEventProxy()
        }
        // bindEvent is called on every onEventBind, including repeated calls.
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    override fun resetSvgaPlayStatus() {
        // Only the flag is reset; a running interval sets it to true again on its next fire.
        svgaPlayed = false
    }
}
