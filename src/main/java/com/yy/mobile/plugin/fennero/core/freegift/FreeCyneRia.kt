/*
 * Keeps the free-gift state for the current channel. It fetches the user's task over HTTP, listens
 * for two server pushes, and exposes the result as freeGiftInfo and the cached task. Channel join
 * and login arm a throttled trigger whose events run the HTTP query after a 3500 ms delay. Query
 * results and user-task pushes are accepted only when their sid and ssid match the channel
 * ChannelInfoProvider reports now. A push that arrives before any query result waits in
 * cacheTaskInfo until restoreTaskState folds it in. Leaving, sub-channel change and login wipe
 * this state through clearState, and listeners learn of changes from events posted on RxBus.
 */
package com.yy.mobile.plugin.fennero.core.freegift

import channel.JoinChannelEvent
import channel.ChangeSubChannelBeforeEvent
import channel.LeaveChannelEvent
import app.liveevent.LoginSucceedEvent
import ServiceLocator2.ServiceLocator
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.http.HttpServiceFactory
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.utils.JsonParserUtils
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.gift.bean.GiftFreeGiftInfo
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import user.ChannelInfoProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.yy.mobile.plugin.fennero.core.freegift.FreeGiftEvent as FreeGiftQueryResultEvent
import com.yy.mobile.plugin.fennero.core.freegift.FreeGiftBroadcastEvent as FreeRalmeNoUpdateEvent

@DartsRegister(dependent = FreeRalmeNoManager::class, lazyLoad = false)
class FreeCyneRia : FreeRalmeNoManager, EventCompat {

    private val TAG = "[免费礼物-FreeCyneRia]"
    
    /**
     * Created lazily by addDisposable and set to null by clearState; it holds the trigger
     * subscription and each HTTP request, so clearState stops both.
     */
    private var disposables: CompositeDisposable? = null
    /**
     * Both hold what SmartFlyper returns when bindPushListeners registers, set once from init.
     */
    private var roomTotalGiftSubscription: String = ""
    private var userTaskSubscription: String = ""
    
    /**
     * Built anew by each accepted query result; the user-task push only edits fields of an
     * existing value, and clearState resets it to null.
     */
    override var freeGiftInfo: GiftFreeGiftInfo? = null
        private set
    /**
     * Latest queried task, returned by getCacheFreeRalmeNo; pushes update it in place when it
     * exists.
     */
    private var cacheTask: FreeRalmeNo? = null
    // Task info pushed before any queried task was cached
    private var cacheTaskInfo: FreeGiftUserInfo? = null
    
    /**
     * Replaced by a new subject on every join and login; its subscription lives in disposables, so
     * after clearState further onNext calls reach no subscriber until subscribeQueryTrigger runs
     * again.
     */
    private var triggerSubject: BehaviorSubject<String>? = null
    /**
     * The pending delayed query; a newer trigger or clearState cancels it.
     */
    private var queryJob: Job? = null
    private var eventBinder: EventBinder? = null

    /**
     * Binding runs in the constructor, so bus events and both pushes are received from
     * construction on, before any channel join.
     */
    init {
        onEventBind()
        bindPushListeners()
    }

    /**
     * Shares the instance monitor with clearState, so a disposable is never added while the set is
     * being cleared; an add after clearState starts a fresh CompositeDisposable.
     */
    @Synchronized
    private fun addDisposable(disposable: Disposable) {
        if (disposables == null) {
            disposables = CompositeDisposable()
        }
        disposables?.add(disposable)
    }

    // Caches the queried task, keeping the earlier receive timestamp and stay time when the same task comes back unchanged
    private fun restoreTaskState(newTask: FreeRalmeNo) {
        // Taken once so every branch stamps the same instant.
        val now = System.currentTimeMillis()
        // Push arrived with no cached task. Both ids and statuses default to 0 here, so a push and
        // a result that both lack cur_task count as the same task.
        if (cacheTaskInfo != null) {
            Logger.info(TAG, "queryFreeRalmeNo mCacheTaskInfo = ${JsonParserUtils.toJson(cacheTaskInfo)}")
            val oldTaskId = cacheTaskInfo?.cur_task?.task_id ?: 0L
            val oldTaskStatus = cacheTaskInfo?.cur_task?.task_status ?: 0L
            val newTaskId = newTask.task_info?.cur_task?.task_id ?: 0L
            val newTaskStatus = newTask.task_info?.cur_task?.task_status ?: 0L
            
            if (oldTaskId == newTaskId && oldTaskStatus == newTaskStatus) {
                Logger.info(TAG, "queryFreeRalmeNo set taskReceiveTimestamp 5")
                cacheTask = newTask
                // Same task and status: the pushed info, which carries the receive time stamped
                // when the push arrived, is passed to updateTaskInfo on the new task.
                cacheTask?.updateTaskInfo(cacheTaskInfo!!)
            } else {
                Logger.info(TAG, "queryFreeRalmeNo set taskReceiveTimestamp 4")
                cacheTask = newTask
                cacheTask?.task_info?.taskReceiveTimestamp = now
            }
            // The parked push is consumed once, whichever branch ran.
            cacheTaskInfo = null
        } else {
            Logger.info(TAG, "queryFreeRalmeNo set taskReceiveTimestamp = $now")
            // No parked push: compare against the previously cached task, if any.
            if (cacheTask != null) {
                val oldTaskId = cacheTask?.task_info?.cur_task?.task_id ?: 0L
                val oldTaskStatus = cacheTask?.task_info?.cur_task?.task_status ?: 0L
                val receiveTimestamp = cacheTask?.task_info?.taskReceiveTimestamp ?: 0L
                val cur_stay_time = cacheTask?.task_info?.cur_task?.cur_stay_time ?: 0L
                
                // New id and status stay nullable here, so a result without cur_task never equals
                // the old defaults of 0 and gets a fresh timestamp.
                val newTaskId = newTask.task_info?.cur_task?.task_id
                val newTaskStatus = newTask.task_info?.cur_task?.task_status
                
                // A zero receive time means none was recorded, so it is not carried over. Example:
                // old task 12, status 1, received at 1000 with stay time 40; a new result with
                // task 12 status 1 keeps 1000 and 40 instead of the server's values.
                if (newTaskId == oldTaskId && newTaskStatus == oldTaskStatus && receiveTimestamp != 0L) {
                    Logger.info(TAG, "queryFreeRalmeNo set taskReceiveTimestamp 1")
                    cacheTask = newTask
                    cacheTask?.task_info?.taskReceiveTimestamp = receiveTimestamp
                    cacheTask?.task_info?.cur_task?.cur_stay_time = cur_stay_time
                } else {
                    Logger.info(TAG, "queryFreeRalmeNo set taskReceiveTimestamp 2")
                    cacheTask = newTask
                    cacheTask?.task_info?.taskReceiveTimestamp = now
                }
            } else {
                // First task since construction or clearState is stamped with now.
                Logger.info(TAG, "queryFreeRalmeNo set taskReceiveTimestamp 3")
                cacheTask = newTask
                cacheTask?.task_info?.taskReceiveTimestamp = now
            }
        }
    }

    private fun subscribeQueryTrigger() {
        // A fresh subject means a fresh throttle window, so the first trigger after join or login
        // always passes.
        triggerSubject = BehaviorSubject.create<String>()
        // throttleFirst lets the first trigger through and drops any others within the next 5000
        // ms; onTerminateDetach drops references when the stream ends.
        val disposable = triggerSubject!!
            .throttleFirst(5000, TimeUnit.MILLISECONDS)
            .onTerminateDetach()
            .subscribe(
                { from -> doQueryFreeRalmeNo(from) },
                { e -> logTriggerError(e) }
            )
        addDisposable(disposable)
    }

    private fun doQueryFreeRalmeNo(from: String) {
        Logger.info(TAG, "queryFreeRalmeNo called from $from")
        // Cancelling the earlier job means only the latest trigger reaches the network; e.g. a
        // join at 0 ms leads to the request at about 3500 ms unless a newer trigger replaces it
        // first.
        queryJob?.cancel()
        // Runs outside any lifecycle scope; only queryJob cancellation stops it.
        queryJob = GlobalScope.launch {
            delay(3500)
            queryFreeRalmeNoNow(from)
        }
    }

    private fun logTriggerError(e: Throwable) {
        Logger.error(TAG, "", e)
    }

    private fun queryFreeRalmeNoNow(from: String) {
        Logger.info(TAG, "queryFreeRalmeNo from $from")
        Logger.info(TAG, "queryFreeRalmeNo real called 1")
        val templateManager = ServiceLocator.get(ITemplateManager::class.java)
        // Queries only when the template manager reports isElvoDex or isSyroVioRoom; a missing
        // manager counts as neither, so nothing is requested.
        if (templateManager?.isElvoDex() != true && ServiceLocator.get(ITemplateManager::class.java)?.isSyroVioRoom() != true) {
            return
        }
        Logger.info(TAG, "queryFreeRalmeNo real called 2")

        val api = HttpServiceFactory.instance().create(FreeRalmeNoApi::class.java)
        // Sends the current top and sub channel ids; the result is delivered on the main thread,
        // and the subscription is kept so clearState can drop it.
        val disposable = api.queryFreeRalmeNo(
            ChannelUrlProvider.userTaskInfoUrl,
            ServiceLocator.get(ChannelInfoProvider::class.java).currentTopSid,
            ServiceLocator.get(ChannelInfoProvider::class.java).currentSubSid
        )
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            { task -> handleQueryResult(task) },
            { error -> logQueryError(error) }
        )
        addDisposable(disposable)
    }

    private fun handleQueryResult(task: FreeRalmeNo) {
        Logger.info(TAG, "queryFreeRalmeNo onResult=\n${JsonParserUtils.toJson(task)}")
        // A result with switch false or null leaves all state and events untouched.
        if (task.`switch` == true) {
            // When no ChannelInfoProvider is registered both ids fall back to 0.
            val channelInfoProvider = DartsApi.getDartsNullable(ChannelInfoProvider::class.java)
            val curTopSid = channelInfoProvider?.currentTopSid ?: 0L
            val curSubSid = channelInfoProvider?.currentSubSid ?: 0L
            Logger.info(TAG, "queryFreeRalmeNo onResult curTopSid = $curTopSid, curSubSid = $curSubSid")

            // Rejects results for a channel left while the request was in flight; a null task_info
            // never matches.
            if (task.task_info?.sid == curTopSid && task.task_info?.ssid == curSubSid) {
                // freeGiftInfo takes the server values directly, including cur_stay_time, while
                // restoreTaskState may keep older timing in cacheTask.
                freeGiftInfo = GiftFreeGiftInfo().apply {
                    `switch` = task.`switch` ?: false
                    top3Value = task.room_total_gift
                    gift_svga = task.svga
                    freeGiftId = task.free_gift_id
                    currentTimeStamp = System.currentTimeMillis()
                    pack_count = task.task_info?.pack_count?.toInt() ?: 0
                    task_id = task.task_info?.cur_task?.task_id ?: 0L
                    isCurrentHasTask = task.task_info?.isCurrentHasTask() ?: false
                    cur_stay_time = task.task_info?.cur_task?.cur_stay_time?.toInt() ?: 0
                    require_stay_time = task.task_info?.cur_task?.require_stay_time?.toInt() ?: 0
                }
                restoreTaskState(task)

                // Events go out only after both freeGiftInfo and cacheTask are set, so listeners
                // can read either.
                RxBus.getDefault().post(FreeGiftQueryResultEvent())
                // Same pair shape the room-total push posts, with the switch as the first value.
                RxBus.getDefault().post(BoolLongPair(task.`switch` == true, task.room_total_gift))
            } else {
                Logger.warn(TAG, "queryFreeRalmeNo onResult not in current channel return")
            }
        }
    }

    private fun logQueryError(error: Throwable) {
        Logger.error(TAG, "queryFreeRalmeNo onError", error)
    }

    private fun bindPushListeners() {
        roomTotalGiftSubscription = SmartFlyper.getInstance()
            .create(FreeGiftBroadcastReceiver::class.java)
            .onRoomTotalGiftBroadcast(object : BaseSubscriber<String?>() {
                override fun onNext(result: String?) {
                    result?.let {
                        // Room totals are reposted with true as the switch, without a channel
                        // check or any state change.
                        val bean = JsonParser.fromJson(it, RoomTotalGiftBroadcast::class.java)
                        Logger.info(TAG, "onRoomTotalGiftBroadcast result=\n${JsonParserUtils.toJson(bean)}")
                        RxBus.getDefault().post(BoolLongPair(true, bean.room_total_gift))
                    }
                }
            })

        userTaskSubscription = SmartFlyper.getInstance()
            .create(FreeGiftBroadcastReceiver::class.java)
            .onUserTaskUpdateNotice(object : BaseSubscriber<String?>() {
                override fun onNext(result: String?) {
                    result?.let {
                        val bean = JsonParser.fromJson(it, UserTaskUpdateNotice::class.java)
                        Logger.info(TAG, "UserTaskUpdateNotice result=\n${JsonParserUtils.toJson(bean)}")
                        // A notice without task_info is logged and otherwise ignored.
                        bean.task_info?.let { taskInfo ->
                            val channelInfoProvider = DartsApi.getDartsNullable(ChannelInfoProvider::class.java)
                            val curTopSid = channelInfoProvider?.currentTopSid ?: 0L
                            val curSubSid = channelInfoProvider?.currentSubSid ?: 0L
                            Logger.info(TAG, "UserTaskUpdateNotice curTopSid = $curTopSid, curSubSid = $curSubSid")

                            if (taskInfo.sid == curTopSid && taskInfo.ssid == curSubSid) {
                                // Safe calls mean these edits are skipped when no query result has
                                // set freeGiftInfo, yet the cache update and the event below still
                                // proceed.
                                freeGiftInfo?.isCurrentHasTask = taskInfo.isCurrentHasTask()
                                freeGiftInfo?.task_id = taskInfo.cur_task?.task_id ?: 0L
                                freeGiftInfo?.pack_count = taskInfo.pack_count.toInt()
                                freeGiftInfo?.currentTimeStamp = System.currentTimeMillis()
                                freeGiftInfo?.cur_stay_time = taskInfo.cur_task?.cur_stay_time?.toInt() ?: 0
                                freeGiftInfo?.require_stay_time = taskInfo.cur_task?.require_stay_time?.toInt() ?: 0

                                Logger.info(TAG, "UserTaskUpdateNotice set taskReceiveTimestamp = ${System.currentTimeMillis()}")
                                // Stamping the push before caching lets restoreTaskState reuse
                                // this receive time when a later query returns the same task and
                                // status.
                                taskInfo.taskReceiveTimestamp = System.currentTimeMillis()
                                // With no cached task the push waits in cacheTaskInfo; a second
                                // push before the query replaces the first.
                                if (cacheTask != null) {
                                    cacheTask?.updateTaskInfo(taskInfo)
                                } else {
                                    cacheTaskInfo = taskInfo
                                }
                                RxBus.getDefault().post(FreeRalmeNoUpdateEvent())
                            } else {
                                Logger.warn(TAG, "UserTaskUpdateNotice not in current channel return")
                            }
                        }
                    }
                }
            })
    }

    @Synchronized
    fun clearState() {
        Logger.info(TAG, "clear")
        // Disposes the trigger subscription and any running HTTP request; the subject object stays
        // but no longer reaches a subscriber.
        disposables?.clear()
        disposables = null
        freeGiftInfo = null
        cacheTask = null
        cacheTaskInfo = null
        queryJob?.cancel()
        queryJob = null
    }

    @BusEvent
    fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.info(TAG, "leaveCurrentChannel")
        // Leaving clears state but does not rearm the trigger; the next join does.
        clearState()
    }

    @BusEvent
    fun handleJoinChannelSuccess(args: JoinChannelEvent) {
        Logger.info(TAG, "onJoinChannelSuccess")
        // Arms a new trigger and fires it at once; the query then follows after the 3500 ms delay.
        subscribeQueryTrigger()
        triggerSubject?.onNext("onJoinChannelSuccess")
    }

    @BusEvent(scheduler = 2)
    fun handleLoginSucceed(args: LoginSucceedEvent?) {
        Logger.info(TAG, "onLoginSucceed uid = ${args?.uid}")
        // Clearing first drops the previous user's task before querying for the new one.
        clearState()
        subscribeQueryTrigger()
        triggerSubject?.onNext("onLoginSucceed")
    }

    override fun onChangeSubChannelBefore(args: ChangeSubChannelBeforeEvent) {
        Logger.info(TAG, "onChangeSubChannelBefore")
        // Drops the old sub channel's task and any pending query before the switch.
        clearState()
    }

    /**
     * Null before the first accepted result and after clearState.
     */
    override fun getCacheFreeRalmeNo(): FreeRalmeNo? = cacheTask

    override fun onCreate() {
        Logger.info(TAG, "onCreate")
        // Reaches a query only if join or login has already made a trigger subject; before that it
        // is null and nothing happens.
        triggerSubject?.onNext("onCreate")
    }

    override fun onDestroy() {
        Logger.info(TAG, "onDestroy")
    }

    override fun onEventBind() {
        // The proxy is made once; later calls rebind the same proxy.
        if (eventBinder == null) {
            eventBinder = FreeGiftEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    override fun queryFreeRalmeNoImmediately(from: String) {
        Logger.info(TAG, "queryFreeRalmeNoImmediately from = $from")
        // Skips both the 5000 ms throttle and the 3500 ms delay, and leaves any pending delayed
        // query running.
        queryFreeRalmeNoNow(from)
    }
}
