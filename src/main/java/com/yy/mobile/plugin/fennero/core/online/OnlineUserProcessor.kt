/*
 * Keeps a per-room cache of the top online users and the online count, and announces each refresh
 * on the EventBus. The cache is filled from two sources: an HTTP query of the current room and a
 * server broadcast. Channel events drive it. A join schedules an immediate fetch and subscribes to
 * the broadcast. Room type, tag group or same-channel events schedule a fetch 100 ms later.
 * Leaving, or a subchannel switch not caused by a join, clears the cache, disposes pending fetches
 * and removes the broadcast. Both sources go through handleOnLineList.
 */
package com.yy.mobile.plugin.fennero.core.online

import app.channel.admin.ChannelTypeChangeEventArgs

import channel.SubChannelChangeEvent
import channel.JoinChannelEvent
import channel.JoinSameChannelEvent
import channel.LeaveChannelEvent

import ServiceLocator2.ServiceLocator

import app.channel.room.RoomController

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.http.HttpServiceFactory
import com.yy.core.room.play.ChannelIUserInfoV2
import com.yy.core.room.play.OnLineListEvent
import com.yy.core.room.play.OnLineUserInfosV2
import com.yy.core.room.play.OnlineTopUserInfosRes
import com.yy.core.room.play.TopUserInfo
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomTopNobleLoadedSampling
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.util.MultiFlavorNickUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.CopyOnWriteArrayList

import okhttp3.ResponseBody

@DartsRegister(dependent = OnlineUserDataSource::class, lazyLoad = false)
class OnlineUserProcessor : OnlineUserDataSource, EventCompat {

    private val tag = "OnlineUserUserProcessor"

    /**
     * The same list instance is returned by getCacheOnlineUserWithNoble and posted in
     * OnLineListEvent, so holders see later clear/addAll calls on it rather than a snapshot;
     * copy-on-write lets them iterate while a refresh replaces the contents.
     */
    private val cachedOnlineUsers = CopyOnWriteArrayList<TopUserInfo>()

    private var eventBinder: EventBinder? = null

    /**
     * Online count from the last applied refresh; 0 after release, or when the response has no
     * userCount.
     */
    private var cachedOnLineNum = 0

    /**
     * Replaced with a new container in release, so fetches started after a release are added to a
     * fresh container.
     */
    private var compositeDisposable = CompositeDisposable()

    init {
        // Binding in init lets the channel events below reach this instance from construction on.
        onEventBind()
    }

    /**
     * Only a non-empty user list is applied; a null or empty response leaves the previous cache
     * and count as they were, and errors are only logged.
     */
    private fun fetchTopOnlineUsers() {
        compositeDisposable.add(queryTopOnlineUsers().subscribe({ res: OnlineTopUserInfosRes? ->
            if (res != null && res.data != null && res.data.userInfoList != null && res.data.userInfoList.isNotEmpty()) {
                // A null userCount becomes 0, e.g. five users with no count still posts an event
                // with count 0.
                handleOnLineList(res.data.userInfoList, res.data.userCount?.toInt() ?: 0)
                Logger.i(tag, "queryVipSeat userInfoList size=${res.data}")
            } else {
                Logger.i(tag, "queryVipSeat userInfoList is empty")
            }
        }, { e: Throwable -> Logger.e(tag, "queryTopOnlineUsers onError: $e") }))
    }

    /**
     * Pairs the nick from MultiFlavorNickUtils, built from the uid string, nickExt and the guest
     * nick, with the guest avatar; a null nick or avatar is passed on as an empty string.
     */
    private fun getDisplayNickAndAvatar(uid: Long, guest: ChannelIUserInfoV2, nickExt: String): Pair<String, String> = MultiFlavorNickUtils.getNickExtWithUid(uid.toString(), nickExt, guest.nick
            ?: "") to (guest.avatar
            ?: "")
    /**
     * Replaces the cache contents and count, then posts the event with the live list. It records
     * event2, event3 and event5 on the sampling monitor each time; event4 is recorded when a query
     * starts.
     */
    private fun handleOnLineList(guest: List<TopUserInfo>, onLineCount: Int) {
        Logger.d(tag, "handleOnLineList")
        cachedOnLineNum = onLineCount
        if (guest.isNotEmpty()) {
            cachedOnlineUsers.clear()
            cachedOnlineUsers.addAll(guest)
        } else {
            cachedOnlineUsers.clear()
        }
        EventBus.getDefault().post(OnLineListEvent(this.cachedOnlineUsers, onLineCount))
        (StatisticMonitorService.get(RoomTopNobleLoadedSampling::class.java) as RoomTopNobleLoadedSampling).addEvent("event2")
        (StatisticMonitorService.get(RoomTopNobleLoadedSampling::class.java) as RoomTopNobleLoadedSampling).addEvent("event3")
        uploadStatisticData("event5")
    }

    /**
     * A single runnable instance, so removeTask in reqDataOnRoomTypeChange can cancel a fetch that
     * is still waiting.
     */
    private val reqDataOnRoomTypeChangeTask = object : YYTaskExecutor.TaskRunnable() {
        override fun run() {
            fetchTopOnlineUsers()
        }
    }

    /**
     * Handle returned when the broadcast is created; release passes it to removeBroadCast.
     */
    var topUserInfoChangeBroadcast: String? = null

    //TopUserInfoChangeListener
    private fun initBroadcast() {
        // Broadcast pushes skip the HTTP query and apply the list directly; as in
        // fetchTopOnlineUsers, a null or empty list is ignored, and exceptions from
        // handleOnLineList are caught and logged.
        topUserInfoChangeBroadcast = SmartFlyper.getInstance().create(TopUserInfoChangeListener::class.java).topUserInfoChangeBroadcast(object : BaseSubscriber<TopUserInfoList>() {
            override fun onNext(userInfoList: TopUserInfoList?) {
                Logger.i(tag, "TopUserInfoChangebroadCast onNext: ${userInfoList?.userInfoList?.size ?: 0}" + "  onLineCount=${userInfoList?.userCount ?: 0}")
                if (userInfoList != null && userInfoList.userInfoList.isNotEmpty()) {
                    try {
                        handleOnLineList(userInfoList.userInfoList, userInfoList.userCount?.toInt() ?: 0)
                    } catch (e: Exception) {
                        Logger.e(tag, "TopUserInfoChangebroadCast onNext: $e")
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                Logger.i(tag, "gameCardBroadCast onError: $e")
            }
        })
    }

    override fun getCacheOnLineNum(): Int = cachedOnLineNum

    override fun getCacheOnlineUserWithNoble(): MutableList<TopUserInfo> = cachedOnlineUsers

    /**
     * Creates the binder once and reuses it on later calls.
     */
    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = OnlineEventProxy()
        }
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    /**
     * The top and sub sid are read at call time, so each query targets the room that is current
     * when it is built; results arrive on the main thread.
     */
    override fun queryOnlineUsers(query: String): Observable<OnLineUserInfosV2> {
        val topSid = (ServiceLocator.getService(RoomController::class.java) as RoomController).getRoomTopSid()
        val subSid = (ServiceLocator.getService(RoomController::class.java) as RoomController).getRoomSubSid()
        val onlineUserApi: OnlineUserApi = HttpServiceFactory.instance().getApi(ChannelUrlProvider.appUrl(), OnlineUserApi::class.java)
        return onlineUserApi.getOnlineUserList(topSid, subSid, query).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 拉取基本信息
     */
    override fun queryOnlineUsersInfo(uids: List<Long>): Observable<ResponseBody> {
        val topSid = (ServiceLocator.getService(RoomController::class.java) as RoomController).getRoomTopSid()
        val subSid = (ServiceLocator.getService(RoomController::class.java) as RoomController).getRoomSubSid()
        return (HttpServiceFactory.instance().getApi(ChannelUrlProvider.appUrl(),
                OnlineUserApi::class.java) as OnlineUserApi)
                .getOnlineUserInfoList(topSid, subSid, uids).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * event4 is recorded when the Observable is built, before any subscription.
     */
    override fun queryTopOnlineUsers(): Observable<OnlineTopUserInfosRes> {
        uploadStatisticData("event4")
        val topSid = (ServiceLocator.getService(RoomController::class.java) as RoomController).getRoomTopSid()
        val subSid = (ServiceLocator.getService(RoomController::class.java) as RoomController).getRoomSubSid()
        return (HttpServiceFactory.instance().getApi(ChannelUrlProvider.appUrl(), OnlineUserApi::class.java) as OnlineUserApi)
                .getTopOnlineUserList(topSid, subSid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Any exception from clear is logged and swallowed, so release goes on to the remaining steps.
     */
    private fun <T> safeClearList(list: MutableList<T>) {
        try {
            list.clear()
        } catch (e: Exception) {
            Logger.e(tag, "safeClearList e=" + e.message)
        }
    }

    /**
     * Debounces fetches. For example, a type change followed by a tag change 40 ms later cancels
     * the first pending task, so only one fetch runs, 100 ms after the second event.
     * immediately=true still cancels a pending task but schedules with a 0 delay.
     */
    private fun reqDataOnRoomTypeChange(immediately: Boolean = false) {
        Logger.d(tag, "reqDataOnRoomTypeChange")
        YYTaskExecutor.removeTask(reqDataOnRoomTypeChangeTask)
        YYTaskExecutor.executeTask(reqDataOnRoomTypeChangeTask, if (immediately) 0L else 100L)
    }

    private fun uploadStatisticData(eventId: String) {
        (StatisticMonitorService.get(RoomTopNobleLoadedSampling::class.java) as RoomTopNobleLoadedSampling).addEvent(eventId)
    }

    /**
     * Clears the cache, disposes in-flight fetches, resets the count and removes the broadcast. No
     * event is posted, so holders of the list simply see it empty.
     */
    private fun release() {
        Logger.i(tag, "release")
        safeClearList(cachedOnlineUsers)
        RxUtils.dispose(compositeDisposable)
        cachedOnLineNum = 0
        compositeDisposable = CompositeDisposable()
        SmartFlyper.getInstance().removeBroadCast(topUserInfoChangeBroadcast)
    }


    @BusEvent(scheduler = 4)
    fun leaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.i(tag, "leaveCurrentChannel")
        release()
    }

    @BusEvent(scheduler = 4)
    fun onChannelTypeChangeEvent(args: ChannelTypeChangeEventArgs) {
        Logger.i(tag, "onChannelTypeChangeEvent")
        //切换了房间类型
        reqDataOnRoomTypeChange()
    }

    @BusEvent(scheduler = 4)
    fun onDreamerChangeSubChannelBeforeEvent(args: SubChannelChangeEvent) {
        Logger.i(tag, "DreamerChangeSubChannelBeforeEvent")
        //切换房间
        // The change a join reports comes after the join's own broadcast and query, which it keeps.
        if (!args.isFromJoin) {
            release()
        }
    }

    @BusEvent(scheduler = 4)
    fun onJoinChannelSuccess(args: JoinChannelEvent) {
        Logger.i(tag, "onJoinChannelSuccess")
        //进频道
        reqDataOnRoomTypeChange(true)
        // The fetch and the broadcast both end in handleOnLineList, so whichever result is applied
        // last determines the cache.
        initBroadcast()
    }

    @BusEvent(scheduler = 4)
    fun onJoinSameChannel(args: JoinSameChannelEvent) {
        // Keeps the current broadcast subscription and only schedules a fetch after the debounce
        // delay.
        Logger.i(tag, "onJoinSameChannel info = " + args.info)
        //再次加入频道
        reqDataOnRoomTypeChange()
    }

    @BusEvent(scheduler = 4)
    fun onRoomTagGroupTypeChangeEventArgs(args: RoomTagGroupTypeChangeEventArgs) {
        Logger.i(tag, "onRoomTagGroupTypeChangeEventArgs currentPluginType=${args.curType}, " + "oldPluginType=${args.oldType}")
        // Takes the same debounced 100 ms path as a room type change.
        reqDataOnRoomTypeChange()
    }
}
