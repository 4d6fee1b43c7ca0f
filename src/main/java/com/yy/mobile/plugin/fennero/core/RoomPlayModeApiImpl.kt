/*
 * Answers room play-mode queries. Room-type flags come from RoomStateUtil, and seat state comes
 * from the ZensaTraCore service that DartsApi looks up. Every method logs its name through
 * LogInjectManager before working. watchLoginUserOnSeatChange waits for the service to appear and
 * resubscribes after errors, producing a true/false stream with consecutive repeats removed.
 * isLoginUserInSeatSafely turns any failure into false.
 */
package com.yy.mobile.plugin.fennero.core

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.dreamer.baseapi.common.RoomPlayModeApi
import app.seat.RoomSeatManager as ZensaTraCore

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

@DartsRegister(dependent = RoomPlayModeApi::class)
class RoomPlayModeApiImpl : RoomPlayModeApi {

    override fun isKtvRoom(): Boolean {
        LogInjectManager.info("Inject_RoomPlayModeApiImpl", "isKtvRoom")
        return RoomStateUtil.get().isKtvRoom
    }

    /**
     * 是否是视频技能房
     */
    fun isWeldaZoRoom(): Boolean {
        LogInjectManager.info("Inject_RoomPlayModeApiImpl", "isWeldaZoRoom")
        return RoomStateUtil.get().isWeldaZoRoom
    }

    fun isLoginUserOnSeat(): Boolean {
        LogInjectManager.info("Inject_RoomPlayModeApiImpl", "isLoginUserOnSeat")
        // The lookup runs on every call, so a service that is registered later is seen by the next
        // call.
        val service = DartsApi.getDartsNullable(ZensaTraCore::class.java)
        // A missing ZensaTraCore counts as not seated.
        return service != null && service.meInSeat()
    }

    /**
     * 监听技能房登录用户是否在麦位
     */
    fun watchLoginUserOnSeatChange(): Observable<Boolean> {
        LogInjectManager.info("Inject_RoomPlayModeApiImpl", "watchLoginUserOnSeatChange")
        // Polls every 500 ms, starting immediately, until ZensaTraCore exists. Ticks without the
        // service emit nothing, and take(1) ends polling at the first service.
        return Observable.interval(0L, 500L, TimeUnit.MILLISECONDS)
            .flatMap { value ->
                LogInjectManager.info("Inject_RoomPlayModeApiImpl", "watchLoginUserOnSeatChange\$lambda-0", value)
                val service = DartsApi.getDartsNullable(ZensaTraCore::class.java)
                if (service == null) Observable.empty<ZensaTraCore>() else Observable.just(service)
            }.take(1L)
            .flatMap { service ->
                LogInjectManager.info("Inject_RoomPlayModeApiImpl", "watchLoginUserOnSeatChange\$lambda-4", this, service)
                // defer runs the startWith seat check again on each subscription, including every
                // resubscription after a retry.
                Observable.defer {
                    LogInjectManager.info("Inject_RoomPlayModeApiImpl", "watchLoginUserOnSeatChange\$lambda-4\$lambda-2", service, this)
                    service.watchSeatListInfoChange()
                        .map { map ->
                            LogInjectManager.info("Inject_RoomPlayModeApiImpl", "watchLoginUserOnSeatChange\$lambda-4\$lambda-2\$lambda-1", this, service, map)
                            // The seat map's contents are ignored, and meInSeat is queried again
                            // on each change.
                            isLoginUserInSeatSafely(service)
                        }
                        .startWith(isLoginUserInSeatSafely(service))
                }.retryWhen { throwable ->
                    LogInjectManager.info("Inject_RoomPlayModeApiImpl", "watchLoginUserOnSeatChange\$lambda-4\$lambda-3", throwable)
                    // Each error resubscribes the deferred stream after 500 ms, with no retry
                    // limit. The outer distinctUntilChanged then drops the re-emitted startWith
                    // value when it is unchanged, so a repeated true is emitted only once.
                    throwable.delay(500L, TimeUnit.MILLISECONDS)
                }
            }.distinctUntilChanged()
    }

    private fun isLoginUserInSeatSafely(service: ZensaTraCore?): Boolean {
        LogInjectManager.info("Inject_RoomPlayModeApiImpl", "safeMeInSeat", service)
        try {
            // A null service throws at !! and a failing meInSeat throws. Both are caught and give
            // false.
            return service!!.meInSeat()
        } catch (ex: Throwable) {
        }
        return false
    }
}
