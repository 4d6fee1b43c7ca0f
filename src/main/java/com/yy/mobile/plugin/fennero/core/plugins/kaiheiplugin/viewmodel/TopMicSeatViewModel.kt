/*
 * Keeps a UI informed of the user at the head of a channel's mic queue, that seat's text, and the
 * outcome of join and leave requests, all as LiveData. watchTopMicQueue starts from a seed uid and
 * merges in several event bus streams, each of which turns an event into a uid. It then looks up
 * that uid's user and pairs the user with text driven by the mic control state and by interval
 * events. joinMicQueue and leaveMicQueue send a request through ElvoDexCore and report the next
 * matching bus event as the result. Every Rx subscription here is registered through
 * addDisposable.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.viewmodel

import app.channel.admin.SyriRelControlEventArgs
import app.channel.admin.SyriRelStateFirstSyncEventArgs
import app.channel.admin.ChannelPlaceholderEvent
import app.channel.admin.ChannelStubEvent
import app.channel.admin.ChannelUidEventArgs
import app.channel.admin.InTopMicIntervalEventArgs
import app.channel.admin.UidListInfo
import app.channel.admin.UidTimeRange

import user.ChannelInfoProvider

import userinfo.UserInfoService

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.channel.MobileChannelInfo
import com.yy.core.user.bean.ZyUserInfo
import com.yy.mobile.EventBus
import com.yy.mobile.lifecycle.RxAndroidViewModel
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexCore
import com.yy.mobile.plugin.fennero.core.room.FenneRoRoomCore
import com.yy.mobile.plugin.fennero.core.room.RoomV2Core
import com.yy.mobile.util.log.Logger

import io.reactivex.Observable

private const val TAG = "TopMicSeatViewModel"
private const val INJECT_TAG = "Inject_TopMicSeatViewModel"

/**
 * Shown as the seat text outside mic queue mode, and after the seat stream fails.
 */
private const val SEAT_TIME_ZERO = "0s"   // 用户麦位占麦时 占麦时间

private const val CLOSE_MIC = "控麦中" // 头麦位标题 控麦中
private const val JOIN_QUEUE_SUCCESS = "上麦成功" // 自己麦位加入麦序成功的提示
private const val JOIN_QUEUE_FAILURE = "上麦失败"  // 自己麦位加入麦序失败的提示
private const val LEAVE_QUEUE_SUCCESS = "下麦成功" // 自己麦位离开麦序成功的提示
private const val LEAVE_QUEUE_FAILURE = "下麦失败" // 自己麦位离开麦序失败的提示

class TopMicSeatViewModel(application: Application) : RxAndroidViewModel(application) {

    /**
     * These holders are written with postValue, so updates can come from any thread; a UI reads
     * them only through the read-only properties below.
     */
    private val mutableTopMicSeatData = MutableLiveData<TopMicSeat>()
    private val mutableTopMicTimeData = MutableLiveData<String>()
    private val mutableOperationResult = MutableLiveData<Result2>()

    /**
     * Each read logs through LogInjectManager and then returns the same LiveData instance, so
     * repeated reads share one observable.
     */
    val topMicSeatData: LiveData<TopMicSeat> = mutableTopMicSeatData
        get() {
            LogInjectManager.info(INJECT_TAG, "getTopMicSeatData")
            return field
        }

    val topMicTimeData: LiveData<String> = mutableTopMicTimeData
        get() {
            LogInjectManager.info(INJECT_TAG, "getTopMicTimeData")
            return field
        }

    val operationResult: LiveData<Result2> = mutableOperationResult
        get() {
            LogInjectManager.info(INJECT_TAG, "getOperationResult")
            return field
        }

    // Follows the first uid of the mic queue and publishes its user together with the ticker text.
    fun watchTopMicQueue() {
        LogInjectManager.info(INJECT_TAG, "watchTopMicQueue")
        // A missing ElvoDexCore or an empty queue seeds the stream with uid 0.
        val currentMicQueue = DartsApi.getDartsNullable(ElvoDexCore::class.java)?.currentMicQueue
        Logger.info(TAG, "start leaveMicQueue")
        val topMicUid = currentMicQueue?.firstOrNull() ?: 0L
        // The seed gives the seat a value before any bus event arrives. distinctUntilChanged skips
        // a repeated uid, so the same user is not fetched twice in a row. switchMap drops the
        // previous user's lookup and ticker when the top uid changes. reset subscribes before
        // firstSync, so a first sync gives 0 and then its top uid, and that uid is the one shown.
        addDisposable(Observable.just(topMicUid)
            .mergeWith(newTopUid())
            .mergeWith(reset())
            .mergeWith(firstSync())
            .mergeWith(otherMicChange())
            .mergeWith(clear())
            .distinctUntilChanged()
            .switchMap {
                LogInjectManager.info(INJECT_TAG, "watchTopMicQueue\$lambda-0", this, it)
                Logger.info(TAG, "get top mic uid:$it")
                getUserInfo(it)
            }
            .switchMap {
                LogInjectManager.info(INJECT_TAG, "watchTopMicQueue\$lambda-1", this, it)
                onTopMicTitleUpdate(it)
            }
            .subscribe({
                LogInjectManager.info(INJECT_TAG, "watchTopMicQueue\$lambda-2", this, it)
                Logger.info(TAG, "watchTopMicQueue: ${it.user?.uid} ${it.micTimeState}")
                // postValue hands the seat to the main thread; if several seats arrive before it
                // runs, only the last one reaches observers.
                mutableTopMicSeatData.postValue(it)
            }, {
                LogInjectManager.info(INJECT_TAG, "watchTopMicQueue\$lambda-3", this, it)
                Logger.error(TAG, "watchTopMicQueue:", it)
                // After an error the Rx chain is finished, so the seat stays at a null user and 0s
                // until watchTopMicQueue is called again.
                mutableTopMicSeatData.postValue(TopMicSeat(null, SEAT_TIME_ZERO))
            })
        )
    }

    /**
     * Each UidListInfo event becomes its endTime value, which then enters the uid stream in
     * watchTopMicQueue like any other uid.
     */
    private fun newTopUid(): Observable<Long> {
        LogInjectManager.info(INJECT_TAG, "micQueueState1")
        return EventBus.getDefault().register(UidListInfo::class.java).map {
            LogInjectManager.info(INJECT_TAG, "micQueueState1\$lambda-11", it)
            Logger.debug(TAG, "SyriRelStateUpdateMicQueueEventArgs")
            it.endTime
        }
    }

    /**
     * A first sync yields the head of micList, or 0 when the list is empty.
     */
    private fun firstSync(): Observable<Long> {
        LogInjectManager.info(INJECT_TAG, "micQueueState2")
        return EventBus.getDefault().register(SyriRelStateFirstSyncEventArgs::class.java).map {
            LogInjectManager.info(INJECT_TAG, "micQueueState2\$lambda-12", it)
            Logger.debug(TAG, "SyriRelStateFirstSyncEventArgs")
            it.micList.firstOrNull() ?: 0L
        }
    }

    /**
     * Each UidTimeRange event yields its first uid, or 0 when uids is empty.
     */
    private fun otherMicChange(): Observable<Long> {
        LogInjectManager.info(INJECT_TAG, "micQueueState3")
        return EventBus.getDefault().register(UidTimeRange::class.java).map {
            LogInjectManager.info(INJECT_TAG, "micQueueState3\$lambda-13", it)
            Logger.debug(TAG, "SyriRelStateOtherMicListChangeEventArgs")
            it.uids.firstOrNull() ?: 0L
        }
    }

    /**
     * Every placeholder event yields 0, which distinctUntilChanged passes only if the last uid was
     * not already 0.
     */
    private fun clear(): Observable<Long> {
        LogInjectManager.info(INJECT_TAG, "micQueueState4")
        return EventBus.getDefault().register(ChannelPlaceholderEvent::class.java).map {
            LogInjectManager.info(INJECT_TAG, "micQueueState4\$lambda-14", it)
            Logger.debug(TAG, "SyriRelStateIsClearEventArgs")
            0L
        }
    }

    /**
     * Listens to the same first sync event as firstSync but always yields 0. If the shown uid is
     * 42 and a sync arrives whose head is 42, the stream gets 0 and then 42, so the user is looked
     * up again instead of the 42 being dropped as a repeat.
     */
    private fun reset(): Observable<Long> {
        LogInjectManager.info(INJECT_TAG, "micQueueState5")
        return EventBus.getDefault().register(SyriRelStateFirstSyncEventArgs::class.java).map {
            LogInjectManager.info(INJECT_TAG, "micQueueState5\$lambda-15", it)
            Logger.debug(TAG, "SyriRelStateFirstSyncEventArgs")
            0L
        }
    }

    /**
     * The first ChannelUidEventArgs after the request counts as success, whatever it contains. If
     * ElvoDexCore is missing, no request is sent but the listener is still registered.
     */
    fun joinMicQueue() {
        LogInjectManager.info(INJECT_TAG, "joinMicQueue")
        Logger.info(TAG, "start joinMicQueue")
        DartsApi.getDartsNullable(ElvoDexCore::class.java)?.sessMicJoinReq()
        // firstElement takes at most one event and then ends, so each call listens for one reply
        // only, and calling twice registers two listeners.
        addDisposable(EventBus.getDefault().register(ChannelUidEventArgs::class.java)
            .firstElement()
            .subscribe({
                LogInjectManager.info(INJECT_TAG, "joinMicQueue\$lambda-5", this, it)
                Logger.info(TAG, "joinMicQueue $it")
                mutableOperationResult.postValue(Result2.success(JOIN_QUEUE_SUCCESS))
            }, {
                LogInjectManager.info(INJECT_TAG, "joinMicQueue\$lambda-6", this, it)
                Logger.error(TAG, "joinMicQueue $it")
                // The failure text is posted only when the bus stream itself errors before
                // delivering an event.
                mutableOperationResult.postValue(Result2.error(JOIN_QUEUE_FAILURE))
            }))
    }

    /**
     * Works like joinMicQueue: the first ChannelStubEvent after the request counts as success, and
     * when ElvoDexCore is missing the listener is still registered.
     */
    fun leaveMicQueue() {
        LogInjectManager.info(INJECT_TAG, "leaveMicQueue")
        Logger.info(TAG, "start leaveMicQueue")
        DartsApi.getDartsNullable(ElvoDexCore::class.java)?.sessMicLeaveReq()
        addDisposable(EventBus.getDefault().register(ChannelStubEvent::class.java)
            .firstElement()
            .subscribe({
                LogInjectManager.info(INJECT_TAG, "leaveMicQueue\$lambda-8", this, it)
                Logger.info(TAG, "leaveMicQueue $it")
                mutableOperationResult.postValue(Result2.success(LEAVE_QUEUE_SUCCESS))
            }, {
                LogInjectManager.info(INJECT_TAG, "leaveMicQueue\$lambda-9", this, it)
                Logger.error(TAG, "leaveMicQueue $it")
                mutableOperationResult.postValue(Result2.error(LEAVE_QUEUE_FAILURE))
            }))
    }

    /**
     * Pairs the user that has already been fetched with every text the ticker produces; switchMap
     * starts a fresh ticker for each control state value and drops the old one.
     */
    private fun onTopMicTitleUpdate(user: ZyUserInfo): Observable<TopMicSeat> {
        LogInjectManager.info(INJECT_TAG, "onTopMicTitleUpdate", user)
        return micQueueControlState().switchMap {
            LogInjectManager.info(INJECT_TAG, "onTopMicTitleUpdate\$lambda-19", this, it)
            onTopMicTicker(it)
        }.map {
            LogInjectManager.info(INJECT_TAG, "onTopMicTitleUpdate\$lambda-20", user, it)
            TopMicSeat(user, it)
        }
    }

    /**
     * Emits the bus interval values plus a current interval and turns each into seat text. In
     * MicQueue speak mode a controlled queue shows CLOSE_MIC, and an interval of 12 shows 12s; in
     * any other mode the text is 0s.
     */
    private fun onTopMicTicker(isControl: Boolean): Observable<String> {
        LogInjectManager.info(INJECT_TAG, "onTopMicTicker", isControl)
        // The argument of the merged Observable.just is read when onTopMicTicker is called, not
        // when the stream is subscribed.
        return EventBus.getDefault()
            .register(InTopMicIntervalEventArgs::class.java).map {
                LogInjectManager.info(INJECT_TAG, "onTopMicTicker\$lambda-17", it)
                Logger.info(TAG, "onTopMicTicker:${it.inTopMicInterval}")
                it.inTopMicInterval
            }.mergeWith(Observable.just(
                DartsApi.getDartsNullable(ElvoDexCore::class.java).getTopMicIntervall()
            )).map {
                LogInjectManager.info(INJECT_TAG, "onTopMicTicker\$lambda-18", isControl, it)
                // The speak mode is read again for every value, so a mode change takes effect on
                // the next interval value.
                if (DartsApi.getDartsNullable(ChannelInfoProvider::class.java)?.currentMobileChannelInfo?.speakModal == MobileChannelInfo.SpeakModal.MicQueue) {
                    if (isControl) {
                        CLOSE_MIC
                    } else {
                        "${it}s"
                    }
                } else {
                    Logger.info(TAG, "非麦序模式..")
                    SEAT_TIME_ZERO
                }
            }
    }

    /**
     * Emits the room core's current isControlMic, read at call time, alongside each
     * SyriRelControlEventArgs value, so the ticker gets a control state before any event arrives.
     */
    private fun micQueueControlState(): Observable<Boolean> {
        LogInjectManager.info(INJECT_TAG, "micQueueControlState")
        return EventBus.getDefault().register(SyriRelControlEventArgs::class.java).map {
            LogInjectManager.info(INJECT_TAG, "micQueueControlState\$lambda-16", it)
            Logger.debug(TAG, "micQueueControlState change：$it")
            it.isControlMic
        }.mergeWith(
            Observable.just(
                (RoomV2Core.getInstance() as FenneRoRoomCore).currentChannelInfo.isControlMic
            )
        )
    }

    /**
     * A missing UserInfoService makes the !! throw inside the switchMap in watchTopMicQueue, which
     * routes the exception to its error handler.
     */
    private fun getUserInfo(uid: Long): Observable<ZyUserInfo> {
        LogInjectManager.info(INJECT_TAG, "getUserInfo", uid)
        return DartsApi.getDartsNullable(UserInfoService::class.java)!!.getUserInfo(uid).toObservable()
    }
}
