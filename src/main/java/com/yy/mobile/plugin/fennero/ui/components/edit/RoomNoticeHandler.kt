/*
 * Reads and writes a room's notice text, choosing between two backends by a flag from GalraTraApi.
 * fetchNotice either takes the official notice from ChannelInfoProvider or queries
 * RoomController's edit data. postNotice sends the text by one of three routes: an HTTP call for
 * chat rooms, a DreamerRoomApi update confirmed by an EventBus event or ended by a timeout, or
 * RoomController's modify call. Each route maps its outcome to a BaseEntity with result 0 or 1.
 * The event route keeps a subscription, an emitter and a pending timeout as shared state that
 * destroy clears, so postNotice clears it first and the success and timeout paths clear it after
 * emitting.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit

import app.ixridor.GalraTraApi
import app.seat.ZensaTraApi
import user.ChannelInfoProvider
import ServiceLocator2.ServiceLocator
import servicehub.ServiceHub
import app.channel.room.RoomController
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.DreamerRoomApi
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.lantaren.bean.UpdateUGCBulletinReq
import com.yy.mobile.repository.HomeHostProvider
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.common.http.HttpServiceFactory
import com.bratevik.api.svc.SvcEvent

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import tv.athena.live.channel.IChannelService
import tv.athena.live.channel.api.IChannelApi

internal class RoomNoticeHandler {

    private val tag = "RoomNoticeHandler"
    /**
     * Subscription to the bulletin-update event, set only on the event route and disposed by
     * destroy.
     */
    private var bulletinUpdateSubscription: Disposable? = null
    /**
     * Captured only when the Observable returned by the event route is subscribed; the event
     * handler and the timeout emit through it, so anything arriving after destroy nulls it is
     * dropped.
     */
    private var emitter: ObservableEmitter<BaseEntity>? = null
    /**
     * Runs 8000 ms after the event route starts unless destroy cancels it first; it emits a failed
     * entity with a message for the user, then clears all shared state.
     */
    private val timeoutRunnable = Runnable {
        emitter?.apply {
            onNext(createFailedEntity().apply {
                msg = "网络异常，请重试"
            })
        }
        destroy()
    }

    /**
     * Emits the current notice once; a missing ChannelInfoProvider yields an empty string, while a
     * missing RoomController yields an Observable that completes with no value.
     */
    fun fetchNotice(): Observable<String> {
        Logger.debug(tag, "fetchNotice")
        // If GalraTraApi is unavailable, the RoomController path is used.
        val isPcChannelNotice = DartsApi.getDartsNullable(GalraTraApi::class.java)
            ?.isPcChannelNoticeUsePcChannel() ?: false
        Logger.debug(tag, "isPcChannelNotice: $isPcChannelNotice")
        return if (isPcChannelNotice) {
            DartsApi.getDartsNullable(ChannelInfoProvider::class.java)
                ?.getCurChannelOfficialNotice()
                .orEmpty()
                .run { Observable.just(this) }
        } else {
            val topSid = ServiceLocator.get(RoomController::class.java)?.getRoomTopSid() ?: 0L
            val subSid = ServiceLocator.get(RoomController::class.java)?.getRoomSubSid() ?: 0L
            Logger.debug(tag, "queryChannelEditData topSid: $topSid, subSid: $subSid")

            ServiceLocator.get(RoomController::class.java)
                ?.queryChannelEditData(topSid, subSid)
                ?.map {
                    it.data.notice
                } ?: Observable.empty()
        }
    }

    fun postNotice(notice: String?): Observable<BaseEntity> {
        Logger.debug(tag, "postNotice notice: $notice")
        // A null or empty notice counts as success without any request.
        if (notice.isNullOrEmpty()) {
            // 如果notice为空，不进行提交
            Logger.debug(tag, "notice is empty")
            return Observable.just(createSuccessEntity())
        }
        // 发布公告前，清理订阅
        destroy()
        val isPcChannelNotice = DartsApi.getDartsNullable(GalraTraApi::class.java)
            ?.isPcChannelNoticeUsePcChannel() ?: false
        Logger.debug(tag, "isPcChannelNotice: $isPcChannelNotice")
        return if (isPcChannelNotice) {
            val isChatRoom = ServiceLocator.get(ITemplateManager::class.java)?.isChatRoom() ?: false
            Logger.debug(tag, "isChatRoom: $isChatRoom")
            if (isChatRoom) {
                // The room id is converted with toInt for the request body; a missing controller
                // sends 0.
                val roomId = ServiceLocator.get(RoomController::class.java)?.getRoomId()?.toInt() ?: 0
                Logger.debug(tag, "updateBulletinForUGC roomId: $roomId")

                HttpServiceFactory.instance()
                    .create(HomeHostProvider.SingletonHolder.get().host, ZensaTraApi::class.java)
                    .updateBulletinForUGC(
                        "/web/channel/skillcard/roomNo/internal/updateBulletin",
                        UpdateUGCBulletinReq(roomId, notice)
                    ).map { resp ->
                        when (resp.result) {
                            // Server result 0 maps to success; any other code carries the server's
                            // msg into a failed entity.
                            0 -> createSuccessEntity()
                            else -> createFailedEntity().apply { msg = resp.msg }
                        }
                    }
            } else {
                val iChannelApi = ServiceHub.ProtoManagerFactory.get(IChannelService::class.java)
                    ?.channelApi
                if (iChannelApi == null) {
                    Logger.debug(tag, "iChannelApi is null")
                    // 如果iChannelApi为空，不进行提交
                    return Observable.just(createSuccessEntity())
                }
                val topSid = ServiceLocator.get(RoomController::class.java)!!.getRoomTopSid()
                val subSid = ServiceLocator.get(RoomController::class.java)!!.getRoomSubSid()
                Logger.debug(tag, "updateBulletin topSid: $topSid, subSid: $subSid")
                // This call returns nothing here, so success is learned only from the
                // ETSvcBulliteUpdateRes event below; if DreamerRoomApi is missing, nothing is sent
                // and the timeout reports failure.
                DartsApi.getDartsNullable(DreamerRoomApi::class.java)
                    ?.updateBulletin(topSid, subSid, notice, iChannelApi)
                // Subscribed before the timeout is scheduled and before the caller subscribes; the
                // event is handled on the main thread, emits success, and destroy then cancels the
                // timeout.
                bulletinUpdateSubscription = EventBus.getDefault()
                    .observeEvent(SvcEvent.ETSvcBulliteUpdateRes::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        // 保存成功
                        emitter?.onNext(createSuccessEntity())
                        destroy()
                    })
                // 设置发布公告超时时间
                YYTaskExecutor.executeDelayed(timeoutRunnable, 8000)
                // An event or timeout that fires before the caller subscribes finds emitter null
                // and emits nothing; this stream never completes on its own.
                Observable.create<BaseEntity> {
                    emitter = it
                }
            }
        } else {
            val topSid = ServiceLocator.get(RoomController::class.java)?.getRoomTopSid() ?: 0L
            val subSid = ServiceLocator.get(RoomController::class.java)?.getRoomSubSid() ?: 0L

            val modifyData = mapOf("notice" to notice)

            // Fails with a TimeoutException if no response arrives within 10 seconds; an absent
            // controller gives an empty Observable.
            ServiceLocator.get(RoomController::class.java)
                ?.modifyChannelEditData(topSid, subSid, modifyData)
                ?.timeout(10, TimeUnit.SECONDS)
                ?.map { entity ->
                    when {
                        entity.isSuccess -> {
                            createSuccessEntity()
                        }
                        else -> {
                            createFailedEntity().apply {
                                msg = entity.msg
                            }
                        }
                    }
                } ?: Observable.empty()
        }
    }

    /**
     * Each step tolerates already-cleared state, so repeated calls have no further effect.
     */
    fun destroy() {
        bulletinUpdateSubscription?.dispose()
        emitter = null
        YYTaskExecutor.cancel(timeoutRunnable)
    }

    /**
     * Result 0 marks success, the same code the HTTP route treats as success.
     */
    private fun createSuccessEntity() = BaseEntity().apply {
        result = 0
    }

    /**
     * Result 1 marks failure; callers set msg to explain it.
     */
    private fun createFailedEntity() = BaseEntity().apply {
        result = 1
    }
}
