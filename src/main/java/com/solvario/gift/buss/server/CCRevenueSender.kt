/*
 * Sends a prepared gift request through the revenue SDK's gift service for the voice room type and
 * broadcasts the outcome. onFinalSend defers the work onto a main-looper handler, where the
 * request goes either to a single-receiver send or a multi-receiver send, depending on the
 * request's isMultiple flag. Each send builds its parameter object from the wrapper, the current
 * room ids and the logged-in user, then passes a callback that keeps the same wrapper. That
 * callback turns the SDK result into EventBus events and report calls. release only clears work
 * still queued on the handler.
 */
package com.solvario.gift.buss.server

import android.os.Handler
import app.channel.room.RoomController
import app.gift.api.toRevenueType
import app.gift.event2.MultipleSendGiftResultEvent
import app.gift.event2.SingleSendGiftResultEvent
import statistic.StatisticReporter
import userinfo.UserInfoService
import app.videoplay.event.VideoPlayStatusEvent
import app.lantaren.report.LantaRenGiftReport
import ServiceLocator2.ServiceLocator
import com.solvario.gift.buss.bean.CCSendGiftRequestWrapper
import com.solvario.gifttab.confessiontab.ConfessionSendGiftResultEvent
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.utils.MainThreads
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.reven.RevenueSdkInit
import com.yy.mobile.util.log.Logger
import tv.athena.gift.core.giftapi.IGiftRequestCallback
import tv.athena.gift.core.giftapi.IGiftService
import tv.athena.gift.core.giftapi.bean.GiftFailReason
import tv.athena.gift.core.giftapi.callbackresult.SendGiftResult
import tv.athena.gift.core.giftapi.requestparam.SendGiftParam
import tv.athena.gift.core.giftapi.requestparam.SendGiftParamV2

/**
 * Holds no per-request state: the ids and the gift service are read through getters, and each
 * request lives only in the posted runnable and its callback.
 */
class CCRevenueSender : RevenueSender {
    /** 业务ID */
    private val appId: Int
        get() = RoomType.ROOM_VOICE.toRevenueType().appId.toInt()

    /** 用户的频道ID */
    private val userChannel: Int
        get() = RoomType.ROOM_VOICE.toRevenueType().usedChannel.toInt()

    /**
     * Looked up again on every access, so it follows whatever revenue instance is registered for
     * ROOM_VOICE at send time. When it is null, the safe calls in both send methods do nothing: no
     * request is made, no callback runs and no result event is posted.
     */
    private val giftService: IGiftService?
        get() = RevenueSdkInit.getInstance().getRevenue(com.duowan.mobile.dispatcher.model.RoomType.ROOM_VOICE)?.giftService

    /**
     * Bound to the main looper, so parameter building and the gift-service calls always run on the
     * main thread, whatever thread called onFinalSend.
     */
    private val handler = Handler(MainThreads.getLooper())

    /**
     * 在 handler 上按单人或多人发送最终的送礼请求。
     */
    override fun onFinalSend(request: CCSendGiftRequestWrapper) {
        // Posting defers the send to a later turn of the main loop. A request still queued when
        // release() runs is dropped without any result event.
        handler.post {
            // Multiple sends use SendGiftParamV2 with the receivers list. Single sends use
            // SendGiftParam with targetUid and sendTargetYYNick.
            if (request.isMultiple) {
                sendMultiGift(request)
            } else {
                sendSingleGift(request)
            }
        }
    }

    override fun release() {
        // A null token removes every runnable and message queued on this handler. A request
        // already handed to giftService is not touched here.
        handler.removeCallbacksAndMessages(null)
    }

    // 单人送礼
    private fun sendSingleGift(requestBean: CCSendGiftRequestWrapper) {
        Logger.info(TAG, "sendSingleGift called")
        // The room ids are read when the posted runnable runs, not when the request was queued, so
        // they reflect the room the user is in at send time.
        val sid = ServiceLocator.get(RoomController::class.java).getRoomTopSid()
        val ssid = ServiceLocator.get(RoomController::class.java).getRoomSubSid()

        Logger.debug(TAG, "sendSingleGift expand=${requestBean.expandString}")

        val sendGiftParamBuilder = SendGiftParam.SendGiftParamBuilder.aSendGiftParam()
        sendGiftParamBuilder.appId = appId
        sendGiftParamBuilder.channelId = userChannel
        sendGiftParamBuilder.propsId = requestBean.propId
        sendGiftParamBuilder.count = requestBean.propCount
        sendGiftParamBuilder.senderuid = LoginHelper.getUid() // senderUid user of sending gift
        // Uses the cached profile of the logged-in user. The nickname becomes an empty string when
        // UserInfoService is unavailable or has no cached entry.
        sendGiftParamBuilder.sendernickname = (DartsApi.getDartsNullable(UserInfoService::class.java) as UserInfoService?)?.getCacheUserInfo(
            LoginHelper.getUid()
        )?.nick ?: ""
        sendGiftParamBuilder.recveruid = requestBean.targetUid // recverUid user of receiving gift
        sendGiftParamBuilder.recvernickname = requestBean.sendTargetYYNick
        sendGiftParamBuilder.sid = sid
        sendGiftParamBuilder.ssid = ssid
        sendGiftParamBuilder.expand = requestBean.expandString
        // Both send paths set auto-buy to true.
        sendGiftParamBuilder.isAutoBuy = true

        val sendGiftParam = sendGiftParamBuilder.build()
        Logger.info(TAG, "single appid=${sendGiftParam.appId} channelId=${sendGiftParam.channelId} ")
        Logger.debug(
            TAG,
            "single expan=${sendGiftParam.expand}  giftInfo=${requestBean.propInfo}"
        )

        // The callback keeps the wrapper so that result events can echo its combo, package and
        // gift-id flags.
        giftService?.sendGiftToUser(sendGiftParam, SingleGiftCallback(requestBean))
    }

    private fun sendMultiGift(requestBean: CCSendGiftRequestWrapper) {
        Logger.info(TAG, "sendMultiGift called")
        val sid = ServiceLocator.get(RoomController::class.java).getRoomTopSid()
        val ssid = ServiceLocator.get(RoomController::class.java).getRoomSubSid()

        // Each receiver becomes one TargetUser: its uid, two empty strings, and the nickname
        // derived from its nickExt. Receivers are kept in their original order.
        val targetList: MutableList<SendGiftParamV2.TargetUser> = mutableListOf()
        for (targetUser in requestBean.receivers) {
            targetList.add(
                SendGiftParamV2.TargetUser(
                    targetUser.targetUid,
                    "",
                    targetUser.getYYNick(targetUser.nickExt),
                    ""
                )
            )
        }
        Logger.debug(TAG, "sendMultiGift expand=${requestBean.expandString}")
        val sendGiftParamV2Builder = SendGiftParamV2.SendGiftParamV2Builder.aSendGiftParam()
        sendGiftParamV2Builder.appId = appId
        // Both builders use the same appId and channel id, taken from the voice room's revenue
        // type.
        sendGiftParamV2Builder.channelId = userChannel // 用户频道id
        sendGiftParamV2Builder.propsId = requestBean.propId
        sendGiftParamV2Builder.count = requestBean.propCount // 礼物数量
        sendGiftParamV2Builder.senderuid = LoginHelper.getUid() // senderUid user of sending gift
        sendGiftParamV2Builder.sendernickname = (DartsApi.getDartsNullable(UserInfoService::class.java) as UserInfoService?)?.getCacheUserInfo(
            LoginHelper.getUid()
        )?.nick ?: ""
        sendGiftParamV2Builder.targetUsers = targetList // 礼物的目标用户
        sendGiftParamV2Builder.sid = sid
        sendGiftParamV2Builder.ssid = ssid
        sendGiftParamV2Builder.expand = requestBean.expandString
        sendGiftParamV2Builder.isAutoBuy = true
        // This log uses the literal tag "devuser", not TAG, so filtering by TAG will not show it.
        Logger.debug("devuser", "mult expan=${sendGiftParamV2Builder.expand}")
        val sendGiftParamV2 = sendGiftParamV2Builder.build()

        giftService?.sendGiftToMultiUser(sendGiftParamV2, MultiGiftCallback(requestBean))
    }

    /**
     * Handles the SDK result for a single-receiver send. The results of this class and
     * MultiGiftCallback are told apart by their event types (Single/MultipleSendGiftResultEvent).
     */
    private class SingleGiftCallback(
        private val wrapper: CCSendGiftRequestWrapper
    ) : IGiftRequestCallback<SendGiftResult> {
        override fun onSuccess(param: SendGiftResult?) {
            Logger.info(TAG, "sendSingleGift 送礼成功！")
            EventBus.getDefault().post(
                SingleSendGiftResultEvent(
                    loveService = false,
                    success = true,
                    failedCode = null,
                    failedMsg = null,
                    supportCombo = wrapper.supportCombo,
                    isPackage = wrapper.isPackage,
                    giftId = wrapper.propId,
                    sendGiftResult = param
                )
            )
            // Confession gifts also get their own result event, posted after the general one. On
            // success it carries no code and no message.
            if (wrapper.isConfessionGift){
                EventBus.getDefault().post(ConfessionSendGiftResultEvent(
                    true,
                    null,
                    null
                ))
            }
            // Reports the same fixed event pair that MultiGiftCallback reports on success.
            ServiceLocator.get(StatisticReporter::class.java)
                .sendEventStatistic("10730", "0001")

            // The receiver uids come from wrapper.receivers, even though this single send targeted
            // wrapper.targetUid.
            LantaRenGiftReport.reportSendGiftResult(
                success = true,
                type = wrapper.propInfo.name.toString(),
                propsId = wrapper.propId.toString(),
                recvUid = LantaRenGiftReport.extractUids(wrapper.receivers)
            )

            // The success status uses code 0 and a receiver list holding only targetUid. onFail
            // posts the same event with the SDK's code instead.
            EventBus.getDefault().post(VideoPlayStatusEvent(0, "送礼成功", LoginHelper.getUid(), listOf(wrapper.targetUid), wrapper.propId))
        }

        override fun onFail(code: Int, failReason: GiftFailReason?) {
            Logger.error(
                TAG,
                "sendSingleGift 送礼失败！ code = $code, failReason:$failReason"
            )
            // Besides the code and message, the failure event carries failReason.extra as expand.
            // All of these are null when failReason is null.
            EventBus.getDefault().post(
                SingleSendGiftResultEvent(
                    loveService = false,
                    success = false,
                    failedCode = code, failedMsg = failReason?.failedMsg,
                    supportCombo = wrapper.supportCombo,
                    isPackage = wrapper.isPackage,
                    giftId = wrapper.propId,
                    sendGiftResult = null,
                    expand = failReason?.extra
                )
            )
            // For a failed confession gift, a bare Unit is posted after the confession event. Any
            // subscriber to Unit on the default bus receives it.
            if (wrapper.isConfessionGift) {
                EventBus.getDefault().post(ConfessionSendGiftResultEvent(
                    false,
                    code,
                    failReason?.failedMsg
                ))
                EventBus.getDefault().post(Unit)
            }
            // The message falls back to the fixed failure text when failReason or its failedMsg is
            // null. The same fallback is used for the VideoPlayStatusEvent below.
            LantaRenGiftReport.reportSendGiftResult(
                success = false,
                type = wrapper.propInfo.name.toString(),
                code = code,
                propsId = wrapper.propId.toString(),
                recvUid = LantaRenGiftReport.extractUids(wrapper.receivers),
                msg = failReason?.failedMsg ?: "送礼失败"
            )

            EventBus.getDefault().post(VideoPlayStatusEvent(code, failReason?.failedMsg ?: "送礼失败", LoginHelper.getUid(), listOf(wrapper.targetUid), wrapper.propId))
        }
    }

    /**
     * Mirrors SingleGiftCallback, with the multiple-result event type, but posts no confession
     * events and no VideoPlayStatusEvent, on success or on failure.
     */
    private class MultiGiftCallback(private val wrapper: CCSendGiftRequestWrapper) : IGiftRequestCallback<SendGiftResult> {
        override fun onSuccess(param: SendGiftResult?) {
            Logger.info(TAG, "sendMultiGift 送礼成功！")
            EventBus.getDefault().post(
                MultipleSendGiftResultEvent(
                    loveService = false,
                    success = true,
                    failedCode = null,
                    failedMsg = null,
                    supportCombo = wrapper.supportCombo,
                    isPackage = wrapper.isPackage,
                    giftId = wrapper.propId,
                    sendGiftResult = param
                )
            )
            ServiceLocator.get(StatisticReporter::class.java)
                .sendEventStatistic("10730", "0001")

            // The uids are taken from the same receivers list that built the TargetUser entries.
            LantaRenGiftReport.reportSendGiftResult(
                success = true,
                type = wrapper.propInfo.name.toString(),
                propsId = wrapper.propId.toString(),
                recvUid = LantaRenGiftReport.extractUids(wrapper.receivers)
            )
        }

        override fun onFail(code: Int, failReason: GiftFailReason?) {
            Logger.error(
                TAG,
                "sendMultiGift 送礼失败！ code = $code, failReason:$failReason"
            )
            EventBus.getDefault().post(
                MultipleSendGiftResultEvent(
                    loveService = false,
                    success = false,
                    failedCode = code, failedMsg = failReason?.failedMsg,
                    supportCombo = wrapper.supportCombo,
                    isPackage = wrapper.isPackage,
                    giftId = wrapper.propId,
                    sendGiftResult = null,
                    expand = failReason?.extra
                )
            )
            LantaRenGiftReport.reportSendGiftResult(
                success = false,
                type = wrapper.propInfo.name.toString(),
                code = code,
                propsId = wrapper.propId.toString(),
                recvUid = LantaRenGiftReport.extractUids(wrapper.receivers),
                msg = failReason?.failedMsg ?: "送礼失败"
            )
        }
    }

    companion object {
        /**
         * Shared by the outer class and both nested callbacks, which can read the companion's
         * private constant.
         */
        private const val TAG = "CCRevenueSender"
    }
}
