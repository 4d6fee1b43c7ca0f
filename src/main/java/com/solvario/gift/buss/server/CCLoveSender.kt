/*
 * Sends single-receiver and multi-receiver gifts through the puzzle-props API and reports each
 * outcome as an EventBus result event. onFinalSend posts work to a main-thread handler, which
 * picks sendMultGift or sendSingleGift from request.isMultiple. Both build one TargetUser per
 * receiver, each carrying a JSON copy of the expand data that names only that receiver, then
 * subscribe to the API call and post a success or failure event. Subscriptions go into one
 * companion-level CompositeDisposable shared by every instance, and release clears it and drops
 * any pending posts.
 */
package com.solvario.gift.buss.server

import android.os.Handler
import app.channel.room.RoomController
import app.gift.event2.MultipleSendGiftResultEvent
import app.gift.event2.SingleSendGiftResultEvent
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.buss.bean.CCSendGiftExpand
import com.solvario.gift.buss.bean.CCSendGiftRequestWrapper
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.utils.MainThreads
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.gift.puzzle.PuzzlePropsApi
import com.yy.mobile.plugin.fennero.core.gift.puzzle.SendPuzzlePropsResponse
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import userinfo.UserInfoService
import ServiceLocator2.ServiceLocator
import statistic.StatisticReporter
import tv.athena.gift.core.giftapi.requestparam.SendGiftParamV2

/**
 * CC恋爱送礼通道，通过拼图道具接口发送单人/多人礼物
 */
class CCLoveSender : RevenueSender {
    /**
     * Wraps the main-thread handler, so sends queued by onFinalSend run on the main thread and
     * release can remove the ones still pending.
     */
    private val handler = Handler(MainThreads.mainHandler())

    /**
     * Builds a fresh expand object so each receiver can get its own receivers list. Only the
     * listed fields are carried over, and field values are assigned, not cloned. receivers and
     * unSupportCombo are left for the callers to set.
     */
    private fun copyExpand(expand: CCSendGiftExpand):CCSendGiftExpand {
        LogInjectManager.info("Inject_CCLoveSender", arrayOf<Any?>("copyObj", expand))
        var target = CCSendGiftExpand()
        target.comboInfo = expand.comboInfo
        target.graffitiSvgaUrl = expand.graffitiSvgaUrl
        target.isMultiple = expand.isMultiple
        target.playType = expand.playType
        target.roomOwnerUid = expand.roomOwnerUid
        target.sendAvatar = expand.sendAvatar
        target.sendNick = expand.sendNick
        target.sendPos = expand.sendPos
        target.sendUid = expand.sendUid
        target.h5Expand = expand.h5Expand
        target.nickExt = expand.nickExt
        return target
    }

    /**
     * Does not send at once. The send runs later when the handler runs the posted block, so a
     * release before then drops it.
     */
    override fun onFinalSend(request: CCSendGiftRequestWrapper) {
        LogInjectManager.info("Inject_CCLoveSender", arrayOf<Any?>("onFinalSend", request))
        handler.post {
            LogInjectManager.info("Inject_CCLoveSender", arrayOf<Any?>("onFinalSend\$lambda-0", request, this))
            if (request.isMultiple) {
                sendMultGift(request)
            } else {
                sendSingleGift(request)
            }
        }
    }

    private fun sendMultGift(request: CCSendGiftRequestWrapper) {
        LogInjectManager.info("Inject_CCLoveSender", arrayOf<Any?>("sendMultGiftForLoveService", request))
        Logger.info(TAG_NAME,"sendMultGiftForLoveService called")
        // For receivers A and B this yields two TargetUsers whose expand JSON lists only [A] and
        // only [B]. In this multi path each copy is also marked unSupportCombo = 1.
        var targetusers = ArrayList<SendGiftParamV2.TargetUser>()
        for (r in request.receivers) {
            var expand = copyExpand(request.expand)
            expand.receivers = mutableListOf(r)
            expand.unSupportCombo = 1
            targetusers.add(SendGiftParamV2.TargetUser(r.targetUid, "", r.getYYNick(r.nickExt), JsonParser.toJson(expand)))
        }
        // Runs before expandString and supportCombo are read below for the log, the API call and
        // the result events.
        request.setUnSupportCombo()
        Logger.debug(TAG_NAME,"sendMultGiftForLoveService expand=${request.expandString}")
        // Numeric sum, not string concatenation. For example, time 1000, uid 50, propId 7 and
        // count 2 give 1059.
        var flow = System.currentTimeMillis() + LoginHelper.getUid() + request.propId + request.propCount
        // The sender nick falls back to "" when the user-info service or its cached entry is
        // missing. Because of observeOn(io), both callbacks and their event posts run on an io
        // thread.
        var disposable = ServiceLocator.get(PuzzlePropsApi::class.java).sendMultiPuzzleProps(flow, request.propId,
            request.propCount, ServiceLocator.get(RoomController::class.java).getRoomOwUid(),
            DartsApi.getDartsNullable(UserInfoService::class.java)?.getCacheUserInfo(LoginHelper.getUid())?.nick ?: "",
            request.expandString, targetusers, request.micCompere).observeOn(Schedulers.io())
                .subscribe({ respon: SendPuzzlePropsResponse ->
                LogInjectManager.info("Inject_CCLoveSender",
                    arrayOf<Any?>("sendMultGiftForLoveService\$lambda-5", request, respon))
                Logger.info(TAG_NAME,"sendSingleGiftForLoveService respon=${respon}")
                // A first component of 0 counts as success, and only then is the statistic
                // reported. Any other value passes the first three components into the failure
                // event.
                if (respon.component1() == 0) {
                    EventBus.getDefault().post(MultipleSendGiftResultEvent(true, true,
                        null, null, request.supportCombo, request.isPackage, request.propId, null))
                    ServiceLocator.get(StatisticReporter::class.java).sendEventStatistic("10730", "0001")
                } else {
                    EventBus.getDefault().post(MultipleSendGiftResultEvent(true, false,
                        respon.component1(), respon.component2(), request.supportCombo, request.isPackage,
                        request.propId, null, respon.component3()))
                }
            }, { error ->
                LogInjectManager.info("Inject_CCLoveSender",
                    arrayOf<Any?>("sendMultGiftForLoveService\$lambda-6", error))
                // Errors still post a failure event, with null codes, so listeners always get a
                // result for this send.
                Logger.error(TAG_NAME,"sendMultGiftForLoveService error=${error.message}")
                EventBus.getDefault().post(MultipleSendGiftResultEvent(true, false,
                    null, null, request.supportCombo, request.isPackage, request.propId, null))
            })
            // Stored in the shared set, so release on any instance disposes it.
            disposables.add(disposable)
    }

    /**
     * Mirrors sendMultGift, with three differences. The copies are not marked unSupportCombo, the
     * receiver nick comes from getTargetFlavorNick with the copy's nickExt, and the API call is
     * given request.targetUid and sendTargetYYNick instead of the room owner uid.
     */
    private fun sendSingleGift(request: CCSendGiftRequestWrapper) {
        LogInjectManager.info("Inject_CCLoveSender", arrayOf<Any?>("sendSingleGiftForLoveService", request))
        Logger.info(TAG_NAME,"sendSingleGiftForLoveService called")
        var targetusers = ArrayList<SendGiftParamV2.TargetUser>()
        for (r in request.receivers) {
            var expand = copyExpand(request.expand)
            expand.receivers = mutableListOf(r)
            targetusers.add(SendGiftParamV2.TargetUser(r.targetUid, "", r.getTargetFlavorNick(expand.nickExt), JsonParser.toJson(expand)))
        }
        request.setUnSupportCombo()
        Logger.debug(TAG_NAME,"sendSingleGiftForLoveService expand=${request.expandString}")
        // Same numeric sum as in the multi path.
        var flow = System.currentTimeMillis() + LoginHelper.getUid() + request.propId + request.propCount
        var disposable = ServiceLocator.get(PuzzlePropsApi::class.java).sendPuzzleProps(flow, request.propId,
            request.propCount, request.targetUid,
            DartsApi.getDartsNullable(UserInfoService::class.java)?.getCacheUserInfo(LoginHelper.getUid())?.nick ?: "",
            request.targetUid, request.sendTargetYYNick, request.expandString, targetusers, request.micCompere).observeOn(Schedulers.io())
            .subscribe({ respon: SendPuzzlePropsResponse ->
                LogInjectManager.info("Inject_CCLoveSender",
                    arrayOf<Any?>("sendSingleGiftForLoveService\$lambda-2", request, respon))
                Logger.info(TAG_NAME,"sendSingleGiftForLoveService respon=${respon}")
                // A first component of 0 means success, followed by a SingleSendGiftResultEvent
                // and the statistic. Otherwise the response components go into the failure event.
                if (respon.component1() == 0) {
                    EventBus.getDefault().post(SingleSendGiftResultEvent(true, true,
                        null, null, request.supportCombo, request.isPackage, request.propId, null))
                    ServiceLocator.get(StatisticReporter::class.java).sendEventStatistic("10730", "0001")
                } else {
                    EventBus.getDefault().post(SingleSendGiftResultEvent(true, false,
                        respon.component1(), respon.component2(), request.supportCombo, request.isPackage,
                        request.propId, null, respon.component3()))
                }
            }, { error ->
                LogInjectManager.info("Inject_CCLoveSender",
                    arrayOf<Any?>("sendSingleGiftForLoveService\$lambda-3", error))
                // A stream error posts a failed single result with null codes.
                Logger.error(TAG_NAME,"sendSingleGiftForLoveService error=${error.message}")
                EventBus.getDefault().post(SingleSendGiftResultEvent(true, false,
                    null, null, request.supportCombo, request.isPackage, request.propId, null))
            })
        disposables.add(disposable)
    }

    companion object {
        private const val TAG_NAME = "CCLoveSender"
        /**
         * Lives in the companion, so every CCLoveSender instance shares this set, and
         * getDisposables exposes the same object.
         */
        private val disposables: CompositeDisposable = CompositeDisposable()
        fun getDisposables(): CompositeDisposable {
            LogInjectManager.info("Inject_CCLoveSender\$Companion", arrayOf<Any?>("getMCompos"))
            return disposables
        }

    }

    /**
     * clear() disposes every subscription in the shared set, including those started by other
     * instances, but leaves the set usable for later sends. removeCallbacksAndMessages(null) drops
     * sends that onFinalSend queued but that have not run yet.
     */
    override fun release() {
        LogInjectManager.info("Inject_CCLoveSender", arrayOf<Any?>("release"))
        disposables.clear()
        handler.removeCallbacksAndMessages(null)
    }
}
