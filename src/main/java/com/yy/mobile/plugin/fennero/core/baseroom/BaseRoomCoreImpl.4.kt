package com.yy.mobile.plugin.fennero.core.baseroom

import baseroomapi.AlbeTroService
import baseroomapi.ChannelUserPolicy
import baseroomapi.HeartBeatReporter
import channelevent.ChannelEvents
import channelfeature.ChannelFeatureConfig
import channelservice.ChannelService
import channeltemplate.ChannelJoiner
import roomevent.RoomTypeChangedEventArgs
import servicelocator.ServiceLocator
import com.duowan.mobile.basemedia.api.template.DreamerTemplate
import com.duowan.mobile.dispatcher.ActionClickCallback
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.util.ConfigHolder
import com.yy.core.base.CoreBase
import com.yy.core.channel.ChannelState
import com.yy.core.wellato.HeartStatistics
import com.yy.core.room.IRoomCore
import com.yy.core.utils.MaxSizeHashMap
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginManager
import com.yy.mobile.dreamer.baseapi.common.MaskConfig
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.plugin.fennero.SvcStateProvider
import com.yy.mobile.plugin.fennero.core.RoomStateUtil
import com.yy.mobile.plugin.fennero.core.baseroom.bean.BroadcastPermissionEntity
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomHeartBeatInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomPlayTimeEventArgs
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs
import com.yy.mobile.plugin.fennero.core.room.GalraTraCore
import com.yy.mobile.sdkwrapper.servicespi.SdkServiceProvider
import com.yy.mobile.util.DisposableUtil
import com.yy.mobile.util.HashUtil
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines._b3_2
import org.json.JSONObject

@DartsRegister(dependent = ChannelUserPolicy::class, lazyLoad = false)
class BaseRoomCoreImpl : CoreBase(), ChannelUserPolicy, EventCompat, SdkServiceProvider, ActionClickCallback {
    private val disposables = CompositeDisposable()
    private val roomImplHelper = RoomImplHelper()

    private var coroutineJob: _b3_2? = null
    private var broadcastPermission: BroadcastPermissionEntity? = null
    private var roomType: ZWRoomType = ZWRoomType.NONE
    private var roomTagGroupType: ZWRoomTagGroupType? = null
    private var roomDetail: RoomDetailInfo? = null

    private var curRoomPopularity = 0L

    private var channelSid = -1L
    private var roomTypeCache = MaxSizeHashMap<String, Pair<ZWRoomType, ZWRoomTagGroupType?>>(16)

    private var heartBeatDisposable: Disposable? = null
    private var playTimeDisposable: Disposable? = null

    private var delayedHeartBeatDisposable: Disposable? = null
    private var heartBeatInfo: RoomHeartBeatInfo? = null

    private var autoLaunchLoadType: Int? = null

    companion object {
        private const val TAG = "BaseRoomCoreImpl"
    }

    private fun sendHeartBeatPackage() {
        // Under the YY mask type no heartbeat is sent at all.
        if (MaskConfig.getMaskType() == MaskType.YY) {
            Logger.warn(TAG, "ignore by yy")
            return
        }
        val templateId = ServiceLocator.getService(ChannelJoiner::class.java)?.templateId
        Logger.info(
            TAG,
            "sendHeartBeatPackage templateId=$templateId , svcState=" +
                    DartsApi.getDartsNullable(SvcStateProvider::class.java)?.svcState
        )
        // The 1v1 live chat template never sends room heartbeats.
        if (templateId == DreamerTemplate.TEMPLATE_LIVE_CHAT.tpl) {
            Logger.error(TAG, "sendHeartBeatPackage is 1v1 tpl, return!!")
            return
        }
        val version = HashUtil.of(ConfigHolder.getInstance().getAppContext()).getVersionName()
        // 1: PC room or PC chat room, 3: love room, 0: other rooms
        var type = 0
        if (RoomStateUtil.current().isElvoDex() || RoomStateUtil.current().isSyroVioRoom()) {
            type = 1
        } else if (RoomStateUtil.current().isLoveRoom()) {
            type = 3
        }
        // With both top and sub sid at zero there is no room to report, so nothing is sent.
        if (getRoomTopSid() == 0L && getRoomSubSid() == 0L) {
            Logger.warn(TAG, "sendHeartBeatPackage warning !!! topSid=0 and subSid=0 ")
            return
        }
        Logger.info(TAG, "sendHeartBeatPackage delay start")
        // Cancelling the pending delayed send first means several calls within 200 ms collapse
        // into a single request.
        DisposableUtil.dispose(delayedHeartBeatDisposable)
        // type and version are fixed when this method is called, but tid and sid are read again
        // when the 200 ms delay ends on the main thread.
        delayedHeartBeatDisposable = Flowable.just(true)
            .delay(200L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .doOnCancel {
                Logger.warn(TAG, "sendHeartBeatPackage delay cancelled")
            }
            .subscribe({
                Logger.info(TAG, "sendHeartBeatPackage delay called")
                val json = JSONObject()
                json.put("type", type)
                // A mode of 0 is sent when there is no current play service.
                json.put("mode", GameCenterDispatcher.instance().getCurrentPlayService()?.getMode() ?: 0)
                json.put("tid", getRoomTopSid())
                json.put("sid", getRoomSubSid())
                json.put("pf", 2)
                json.put("version", version)
                // volume and action are added only when reporting is enabled, and each one only
                // when it is non-null.
                if (HeartBeatReporter.needReport()) {
                    HeartBeatReporter.volume?.let { volume ->
                        Logger.debug(TAG, "sendHeartBeatPackage volume:$volume")
                        json.put("volume", volume)
                    }
                    HeartBeatReporter.action?.let { action ->
                        Logger.debug(TAG, "sendHeartBeatPackage action:$action")
                        json.put("action", action)
                    }
                }
                disposables.add(
                    SmartFlyper.Factory.getDefault().create(AlbeTroService::class.java)
                        .gameRoomHeartBeat(json.toString())
                        .timeout(10L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ info ->
                            Logger.info(TAG, "sendHeartBeatPackage success : $info")
                            startHeartBeatTask(info)
                        }, { e ->
                            Logger.error(TAG, "sendHeartBeatPackage error=$e")
                            onHeartBeatFailed("request_error")
                        })
                )
            }, { e ->
                Logger.error(TAG, "sendHeartBeatPackage onError", e)
                onHeartBeatFailed("delay_error")
            })
    }

    /**
     * The product id is 1 for the base room, 10 for voice and 2 for love; any other room type gets
     * -1 and leaves the channel version unchanged.
     */
    private fun setUpChannelHeartStatistics(roomType: RoomType) {
        when (roomType) {
            RoomType.ROOM_BASE -> {
                HeartStatistics.instance().setProdId(1)
                ServiceLocator.getService(ChannelService::class.java)
                    ?.updateCurrentChannelVersion(IRoomCore.VersionType.Version_Pc.mType)
            }
            RoomType.ROOM_VOICE -> {
                HeartStatistics.instance().setProdId(10)
                ServiceLocator.getService(ChannelService::class.java)
                    ?.updateCurrentChannelVersion(IRoomCore.VersionType.Version_Skill.mType)
            }
            RoomType.ROOM_LOVE -> {
                HeartStatistics.instance().setProdId(2)
                ServiceLocator.getService(ChannelService::class.java)
                    ?.updateCurrentChannelVersion(IRoomCore.VersionType.Version_Love.mType)
            }
            else -> {
                HeartStatistics.instance().setProdId(-1)
            }
        }
    }

    private fun setZWRoomGroupType(newRoomType: ZWRoomType, newZWRoomTagGroupType: ZWRoomTagGroupType) {
        Logger.info(
            TAG,
            "setZWRoomGroupType roomType : $newRoomType, old:$roomType, roomTagGroupType:" +
                    "$newZWRoomTagGroupType, old:$roomTagGroupType"
        )
        Logger.info(
            TAG,
            "#频道模板#roomType更新为：$newRoomType, newZWRoomTagGroupType更新为：$newZWRoomTagGroupType"
        )
        var roomTypeChanged = false
        if (roomType != newRoomType) {
            roomType = newRoomType
            Logger.info(TAG, "roomType have changed")
            roomTypeChanged = true
        }
        var tagGroupTypeChanged = false
        if (roomTagGroupType != newZWRoomTagGroupType) {
            roomTagGroupType = newZWRoomTagGroupType
            Logger.info(TAG, "RoomTagGroupType have changed")
            EventBus.getDefault().post(
                RoomTagGroupTypeChangeEventArgs(
                    newZWRoomTagGroupType,
                    roomTagGroupType ?: ZWRoomTagGroupType.NONE
                )
            )
            tagGroupTypeChanged = true
        }
        // ChannelEvents is posted only when the room type or the tag group type really changed.
        if (roomTypeChanged || tagGroupTypeChanged) {
            EventBus.getDefault().post(ChannelEvents())
        }
        // Unlike ChannelEvents, this event is posted on every call, even when nothing changed.
        EventBus.getDefault().post(RoomTypeChangedEventArgs(newRoomType, newZWRoomTagGroupType))
        // This runs after the fields above are updated, so it receives the new tag group type.
        ServiceLocator.getService(ChannelFeatureConfig::class.java)
            ?.updateSlipItemData(roomTagGroupType, roomDetail, GameCenterDispatcher.instance().getCurrentRoomData())
    }

    private fun startHeartBeatIfNeeded(reason: String) {
        val disposable = heartBeatDisposable
        // A live timer already keeps sending heartbeats, so a second one is never started.
        if (disposable != null && !disposable.isDisposed) {
            return
        }
        Logger.info(TAG, "startHeartBeatIfNeeded reason=$reason")
        if (GalraTraCore.getInstance().channelState == ChannelState.In_Channel) {
            sendHeartBeatPackage()
        } else {
            // Not in the channel yet: try again later
            YYTaskExecutor.removeTask(heartBeatStartRunnable)
            YYTaskExecutor.executeDelayed(heartBeatStartRunnable, 5000L)
        }
    }

    private fun startHeartBeatTask(info: RoomHeartBeatInfo?) {
        heartBeatInfo = info
        // The server-given interval in seconds, 25 seconds when none is given
        val interval = if ((info?.data?.nextInterval ?: 0) > 0) {
            info?.data?.nextInterval ?: 0
        } else {
            25
        }
        val disposable = heartBeatDisposable
        // A running heartbeat timer is never replaced, so a nextInterval from a later reply only
        // updates heartBeatInfo and does not change the period of the timer already ticking.
        if (!(disposable != null && !disposable.isDisposed)) {
            // The timer takes over from the pending start retry, so that retry is dropped.
            YYTaskExecutor.removeTask(heartBeatStartRunnable)
            Logger.info(TAG, "startHeartBeatTask interval =$interval")
            // The first tick comes one full interval after the start, not at once; the reply that
            // started the timer counts as the first beat.
            Observable.interval(interval.toLong(), TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .subscribe(object : Observer<Long> {
                    // Each tick runs on an io thread, and sendHeartBeatPackage moves the actual
                    // send back to the main thread through its delay.
                    override fun onNext(count: Long) {
                        sendHeartBeatPackage()
                    }

                    override fun onComplete() {
                        Logger.warn(TAG, "heartBeatTask completed unexpectedly")
                        // Clearing the field lets startHeartBeatIfNeeded and startHeartBeatTask
                        // start a new timer afterwards.
                        heartBeatDisposable = null
                        onHeartBeatFailed("timer_complete")
                    }

                    override fun onError(e: Throwable) {
                        Logger.error(TAG, "heartBeatTask error", e)
                        heartBeatDisposable = null
                        onHeartBeatFailed("timer_error")
                    }

                    override fun onSubscribe(disposable: Disposable) {
                        heartBeatDisposable = disposable
                    }
                })
        }
        // The play time counter starts only once, while no subscription to it is stored.
        if (playTimeDisposable == null) {
            Logger.info(TAG, "startPlayTimeTask")
            Observable.interval(1L, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .subscribe(object : Observer<Long> {
                    override fun onNext(aLong: Long) {
                        roomPlayTime = roomPlayTime + 1
                        if (roomPlayTime >= 60 && !RoomStateUtil.current().isLoveRoom()
                            && !RoomStateUtil.current().isOriginBabyRoom() && !RoomStateUtil.current().isPkRoom()
                            && LoginManager.isLoggedIn()
                            && !RoomStateUtil.current().isElvoDex() && !RoomStateUtil.current().isSyroVioRoom()
                        ) {
                            RoomStateUtil.current().isDorlaNia()
                        }
                        // Every full minute in the room
                        if (roomPlayTime % 60 == 0) {
                            EventBus.getDefault().post(RoomPlayTimeEventArgs(roomPlayTime / 60))
                            queryRoomPopularity()
                        }
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onSubscribe(disposable: Disposable) {
                        playTimeDisposable = disposable
                    }
                })
        }
    }

    private fun onChatCustomMessageError(e: Throwable) {
        Logger.error(TAG, "chatCustomMessage2: $e", e)
    }
}
